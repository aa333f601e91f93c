// Stands in for the app's backend (part of the stand-in server): the admin's feedback questions
// (FeedbackApi: the question sets asked before / after a purchase) and the answers clients send.
// Content: the data file's "feedback": {"<type>": [FeedbackModel, ...]} (type 0: purchase).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Feedback {

    private final Store store;
    final List<JsonObject> answers = new ArrayList<>();

    Feedback(Store store) {
        this.store = store;
    }

    void routes(Router r) {
        r.get("Feedback/App/{type}", c -> Json.a(Json.o(store.data, "feedback"), c.param("type")).deepCopy());
        r.post("Answer/Create", c -> {
            Accounts.Account user = c.user();
            JsonArray sent = Json.a(c.jsonObject(), "answers");
            if (sent.size() == 0) throw ApiError.bad("ERROR_NO_ANSWERS");
            for (JsonElement e : sent) {
                JsonObject answer = e.getAsJsonObject();
                if (!questionExists(Json.num(answer, "questionId", -1))) throw ApiError.notFound("QUESTION");
            }
            for (JsonElement e : sent) {
                JsonObject answer = e.getAsJsonObject().deepCopy();
                if (user != null) answer.addProperty("clientId", user.id);
                answer.addProperty("answeredOn", System.currentTimeMillis());
                answers.add(answer);
            }
            return null;
        });
    }

    private boolean questionExists(int id) {
        for (var type : Json.o(store.data, "feedback").entrySet()) {
            for (JsonElement set : type.getValue().getAsJsonArray()) {
                JsonObject model = set.getAsJsonObject();
                for (String[] kind : new String[][]{{"simpleQuestions", "simpleQuestionId"}, {"radioQuestions", "radioQuestionId"},
                        {"emojiQuestions", "emojiQuestionId"}}) {
                    for (JsonElement q : Json.a(model, kind[0])) {
                        if (Json.num(q.getAsJsonObject(), kind[1], -2) == id) return true;
                    }
                }
            }
        }
        return false;
    }
}
