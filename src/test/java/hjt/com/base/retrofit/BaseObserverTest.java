/*
 * Feeds a BaseObserver a 401 reply, a 500 reply, an error and then a 200 reply. It checks that
 * only the 200 reply's data reaches onSuccess, and that the observer still delivers a reply after
 * onError.
 */
package hjt.com.base.retrofit;

import static org.junit.Assert.assertEquals;

import com.belrobex.lib.retrofit.BaseRespone;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    @Test
    public void onlyCode200ReachesOnSuccess() {
        List<String> seen = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            public void onSuccess(BaseRespone<String> response) {
                seen.add(response.getData());
            }
        };
        observer.onNext(reply(401, "denied"));
        observer.onNext(reply(500, "failed"));
        observer.onError(new RuntimeException("network down"));
        observer.onNext(reply(200, "ok"));

        // A size of one proves that neither the failing codes nor the error called onSuccess.
        assertEquals(1, seen.size());
        assertEquals("ok", seen.get(0));
    }

    /**
     * Sets only the code and data; no other response field is filled in.
     */
    private static BaseRespone<String> reply(int code, String data) {
        BaseRespone<String> respone = new BaseRespone<>();
        respone.setCode(code);
        respone.setData(data);
        return respone;
    }
}
