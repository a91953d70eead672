/*
 * Unchecked argument error for channel code that carries only a message.
 */
package app.channel;

public class ChannelArgumentException extends IllegalArgumentException {
    public ChannelArgumentException(String message) {
        super(message);
    }
}
