// Stands in for the app's backend (part of the stand-in server): a failed call, answered with its
// HTTP status and the JSON body {"message": "<KEY>"} that the app's RetrofitException reads (a KEY
// that names an app string is shown as that string).
package standin.server;

final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;

    ApiError(int status, String key) {
        super(key);
        this.status = status;
    }

    static ApiError bad(String key) {
        return new ApiError(400, key);
    }

    static ApiError unauthorized() {
        return new ApiError(401, "Authorization has been denied for this request.");
    }

    static ApiError forbidden(String key) {
        return new ApiError(403, key);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "ERROR_" + what + "_NOT_FOUND");
    }
}
