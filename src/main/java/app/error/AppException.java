/*
 * Unchecked exception that hands its message and optional cause to RuntimeException.
 */
package app.error;

public final class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
