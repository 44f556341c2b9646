package errors;

/**
 * Thrown when a document's JSON does not decode as a Suggester document. It is an
 * IllegalArgumentException, so the editor reports it as an invalid document.
 */
public final class DocumentFormatException extends IllegalArgumentException {
    public DocumentFormatException(Throwable cause) {
        super(cause);
    }
}
