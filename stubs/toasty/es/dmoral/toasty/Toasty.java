// Stand-in for Toasty (es.dmoral.toasty.Toasty, not served by any registry). Only the members the app
// calls. Each returns a Toast (not yet shown) whose view is built in code: the text on a rounded,
// coloured background, with an icon before it when withIcon is set.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, 0, NORMAL_COLOR, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? android.R.drawable.ic_dialog_info : 0, INFO_COLOR, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? android.R.drawable.checkbox_on_background : 0, SUCCESS_COLOR, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? android.R.drawable.ic_dialog_alert : 0, ERROR_COLOR, duration);
    }

    private static Toast custom(Context context, CharSequence message, int iconRes, int tintColor, int duration) {
        // makeText fills in the toast's text too, so it still reads the message if its view is replaced.
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);

        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            icon.setColorFilter(Color.WHITE);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(padding);
            layout.addView(icon, params);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        layout.addView(text);

        toast.setView(layout);
        return toast;
    }
}
