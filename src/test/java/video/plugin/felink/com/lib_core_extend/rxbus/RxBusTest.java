/*
 * Checks that RxBus delivers only events of the registered class: a String subscriber receives the
 * two strings in order, and the Integer 42 never reaches it. The main looper is idled before
 * disposing, in case delivery goes through it.
 */
package video.plugin.felink.com.lib_core_extend.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void subscriberGetsOnlyEventsOfItsType() {
        final List<String> received = new ArrayList<>();
        Disposable subscription = RxBus.get().register(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String event) {
                received.add(event);
            }
        });

        RxBus.get().post("first");
        RxBus.get().post(42);
        RxBus.get().post("second");
        shadowOf(Looper.getMainLooper()).idle();
        // Disposes the subscription so that it does not outlive the test on the RxBus.get()
        // instance.
        subscription.dispose();

        assertEquals(Arrays.asList("first", "second"), received);
    }
}
