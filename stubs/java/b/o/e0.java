// Stand-in for AndroidX ViewModelStore, under the shrunk name the app calls.
package b.o;

import java.util.HashMap;
import java.util.Map;

public class e0 {
    public final Map<String, y> a = new HashMap<>();
}
