/*
 * Checked exception carrying only a message, raised when reflective construction of a mapped class
 * fails.
 */
package features;

public class MappingException extends Throwable {
    public MappingException(String message) {
        super(message);
    }
}
