// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (the original is not served and
// its fork needs native pdfium). Only the members the app calls: fromFile(file).load() renders every
// page with android.graphics.pdf.PdfRenderer on a background thread, as wide as the view, and shows
// the pages one under the other in a vertical scroll. load() may be called from any thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";
    private static final int MAX_PAGE_WIDTH = 1440;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout pages;
    /** Bumped by each load, so only the latest one shows its pages. */
    private volatile int generation;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** What to show; load() shows it. */
    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * AndroidPdfViewer renders only the visible parts of pages and supports pinch and
         * double-tap zoom; this stub renders every page in full up front, at one width capped at
         * 1440 pixels, and has no zoom.
         */
        public void load() {
            final int loadGeneration = ++generation;
            int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            final int pageWidth = Math.min(viewWidth, MAX_PAGE_WIDTH);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> rendered = render(file, pageWidth);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration == generation) {
                                show(rendered);
                            }
                        }
                    });
                }
            }, "PDFView-render").start();
        }
    }

    private static List<Bitmap> render(File file, int pageWidth) {
        List<Bitmap> result = new ArrayList<>();
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, Math.round((float) pageWidth * page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(pageWidth, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    result.add(bitmap);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "could not render " + file, e);
        }
        return result;
    }

    private void show(List<Bitmap> rendered) {
        pages.removeAllViews();
        for (Bitmap bitmap : rendered) {
            ImageView pageView = new ImageView(getContext());
            pageView.setAdjustViewBounds(true);
            pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pageView.setImageBitmap(bitmap);
            pages.addView(pageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
