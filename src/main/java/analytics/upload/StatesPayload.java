/*
 * Serializes every entry of a Bundle as a key/value string pair table, collected into one vector
 * under a root table.
 */
package analytics.upload;

import android.os.Bundle;

import app.buffers.TableBuilder;
import app.tables.IntVectorBuilder;
import app.tables.SmallPairBuilder;

import java.util.Iterator;

public class StatesPayload extends PayloadRequest {

    private Bundle bundle;

    public StatesPayload(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected void buildPayload(TableBuilder builder) {
        // The array is sized from bundle.size(), and the keySet iteration fills exactly that many
        // slots.
        int count = bundle.size();
        int[] positions = new int[count];
        int i = 0;
        Iterator<String> it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Any value is stored as its String.valueOf form; a null value becomes "null".
            String value = String.valueOf(bundle.get(key));
            positions[i++] = SmallPairBuilder.createTable(builder, builder.createString(key), builder.createString(value));
        }
        int end = IntVectorBuilder.createTable(builder, IntVectorBuilder.createVector(builder, positions));
        builder.finish(end);
    }

    @Override
    public String getName() {
        return "ALEX_STATES";
    }

}
