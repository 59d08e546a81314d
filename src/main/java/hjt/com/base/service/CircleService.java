/*
 * ARouter provider contract through which another module hands over a Class object.
 */
package hjt.com.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CircleService extends IProvider {
    Class<?> getCircleClass();
}
