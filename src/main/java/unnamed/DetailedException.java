/*
 * Checked exception that carries an ExceptionDetails object alongside its message.
 */
package unnamed;

public final class DetailedException extends Exception {
    public final ExceptionDetails details;

    public DetailedException(String message, ExceptionDetails details) {
        super(message);
        this.details = details;
    }
}
