/*
 * Checked exception for an unexpected HTTP status, with the code and reason joined by one space
 * into its message.
 */
package evnedor.commons.exception;

/**
 * An HTTP answer other than the one expected; the message is the code and the server's message,
 * such as "404 Not Found".
 */
public class HttpException extends Exception {

    public HttpException(int responseCode, String responseMessage) {
        super(responseCode + " " + responseMessage);
    }

}
