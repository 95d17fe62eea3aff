/*
 * Holds the ads of one type in order, with a cursor that selects the current ad. moveToNext
 * advances the cursor and wraps to the start, and each added ad resets it to 0. The enabled flag
 * is read by the manager, and lifecycle calls are forwarded to every ad.
 */
package ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdvtQueue {
    public List<Advt> advts = new ArrayList<>();
    public AtomicInteger index = new AtomicInteger(0);
    public boolean enabled = true;

    public void addAdvt(Advt advt) {
        if (advt != null) {
            advts.add(advt);
            resetIndex();
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public Advt currentAdvt() {
        return advts.get(index.get());
    }

    public void release(){
        for (Advt advt : advts) {
            advt.onPrepare();
        }
    }

    public List<Advt> getAdvts() {
        return advts;
    }

    public int getIndex() {
        return index.get();
    }

    public boolean hasAdvts() {
        return !advts.isEmpty();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void moveToNext() {
        index.set(nextIndex());
    }


    /**
     * With three ads and index 2, the next index wraps to 0.
     */
    public final int nextIndex() {
        int nextIndex = index.get() + 1;
        if (nextIndex >= advts.size()) {
            nextIndex = 0;
        }
        return nextIndex;
    }

    public void pause(){
        for(Advt advt:advts){
            advt.onFinish();
        }
    }


    public void resetIndex() {
        index.set(0);
    }

    public void resume(Activity context){
        for(Advt advt:advts){
            advt.setActivity(context);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
