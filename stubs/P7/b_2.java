// Stand-in for ZXing's DataMatrix Encoder (package-private in zxing core): encodes from the context's position.
package P7;

public interface b_2 {
    void f(c_2 context);
}
