// Stand-in for ZXing's DataMatrix EncoderContext (package-private in zxing core): the message, the position and the codewords written.
package P7;

public class c_2 {
    /** Position in the message. */
    public int a;
    /** Encodation to switch to next, -1 for none. */
    public int b = -1;
    /** The message. */
    public final String d;
    public final StringBuilder codewords = new StringBuilder();

    public c_2(String message) {
        // No check here; ZXing's EncoderContext rejects characters outside ISO-8859-1.
        this.d = message;
    }

    /** The character at the position. */
    public int a() {
        return d.charAt(a);
    }

    /** Writes one codeword. */
    public void e(char codeword) {
        codewords.append(codeword);
    }
}
