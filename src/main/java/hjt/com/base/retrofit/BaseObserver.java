/*
 * Base RxJava observer for BaseRespone results. onNext hands a response with code 200 to the
 * abstract onSuccess and turns any other code into a RuntimeException passed to onError, which by
 * default only logs it. getTrace renders a throwable's stack trace as one string.
 */
package hjt.com.base.retrofit;

import android.util.Log;

import com.belrobex.lib.retrofit.BaseRespone;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class BaseObserver<T> implements Observer<BaseRespone<T>> {

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseRespone<T> respone) {
        if (respone.getCode() == 200) {
            onSuccess(respone);
        } else {
            // A code such as 401 reaches onError as "response code 401", through the same callback
            // as stream errors.
            onError(new RuntimeException("response code " + respone.getCode()));
        }
    }

    @Override
    public void onError(Throwable e) {
        //异常的时候回调
        Log.e("retrofit", "onError——错了！！" + e.toString());

    }

    @Override
    public void onComplete() {
    }

    /**
     * 成功后的方法回调
     */
    public abstract void onSuccess(BaseRespone<T> response);

    /**
     * 得到详细的异常错误信息
     */

    public String getTrace(Throwable t) {

        StringWriter sw = new StringWriter();

        PrintWriter pw = new PrintWriter(sw);

        t.printStackTrace(pw);

        return sw.getBuffer().toString();
    }
}
