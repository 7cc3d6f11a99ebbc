// Stand-in for Gson's ObjectConstructor (Gson is not served here): makes a new instance of a collection type.
package R1;

public interface f_2 {
    Object construct();
}
