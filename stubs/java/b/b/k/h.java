// Stand-in for AndroidX AppCompatActivity, under the shrunk name the app calls.
package b.b.k;

import android.app.Activity;

import b.o.a0;
import b.o.e0;
import b.o.y;

public class h extends Activity {
    /**
     * Per instance, so lost on recreate; AndroidX keeps the store across configuration changes.
     */
    private e0 viewModelStore;

    public e0 f() {
        if (viewModelStore == null) {
            viewModelStore = new e0();
        }
        return viewModelStore;
    }

    public a0 d() {
        return new a0() {
            @Override
            public <T extends y> T a(Class<T> modelClass) {
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        };
    }
}
