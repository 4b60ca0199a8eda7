// Stand-in for the TensorFlow Lite Interpreter: no registry serves a runtime that runs .tflite
// models on this JVM. It keeps the model's bytes and does not run them. Instead, with N output
// values in all (every float array of the outputs, in key order, flattened), value k is the mean of
// the k-th of N equal consecutive slices of the input's unsigned bytes, divided by 255. So the same
// picture gives the same values, and a uniform picture gives equal values.
// With the object detector's outputs (boxes 0-39, classes 40-49, scores 50-59, count 60), a picture
// shows a person when one class slice is all black and the score slice ten further averages above
// half brightness: for example a picture whose band from 66% to 82% of its height is black and
// whose bottom 18% is white. Save such a picture as PNG: JPEG noise can lift black above zero.
package d.a.a;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class c_2 {
    private final ByteBuffer model;

    public c_2(ByteBuffer model) {
        this.model = model;
    }

    public void a(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer input = (ByteBuffer) inputs[0];
        List<float[]> arrays = new ArrayList<>();
        for (Object output : new TreeMap<>(outputs).values()) {
            flatten(output, arrays);
        }
        long count = 0;
        for (float[] array : arrays) {
            count += array.length;
        }
        long bytes = input.capacity();
        long k = 0;
        for (float[] array : arrays) {
            for (int n = 0; n < array.length; n++, k++) {
                int from = (int) (bytes * k / count);
                int to = (int) (bytes * (k + 1) / count);
                long sum = 0;
                for (int b = from; b < to; b++) {
                    sum += input.get(b) & 0xff;
                }
                array[n] = to > from ? sum / (float) (to - from) / 255 : 0;
            }
        }
    }

    private static void flatten(Object output, List<float[]> arrays) {
        if (output instanceof float[]) {
            arrays.add((float[]) output);
        } else {
            for (Object inner : (Object[]) output) {
                flatten(inner, arrays);
            }
        }
    }
}
