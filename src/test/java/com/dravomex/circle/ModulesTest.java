/*
 * Checks under Robolectric that the separate feature modules work together once merged into one
 * app. The merged data binding mapper must inflate layouts from both the circle and question
 * modules into their binding classes. ARouter must resolve routes that each module registers. The
 * first test also covers a layout without a binding class and a tag-to-id lookup; the second needs
 * ARouter.init before any build call.
 */
package com.dravomex.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.databinding.FragmentCircleBinding;
import com.dravomex.circle.fragment.CircleFragment;
import com.dravomex.question.databinding.FragmentQuestionBinding;
import com.dravomex.question.fragment.QuestionFragment;

import hjt.com.base.service.CircleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the modules meet: the merged data binding mapper and the ARouter routes. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void mergedMapperInflatesEachModulesLayouts() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets an AppCompat theme so that views reading AppCompat theme attributes can be inflated
        // from the application context.
        app.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(app);

        FragmentCircleBinding circle = DataBindingUtil.inflate(inflater, R.layout.fragment_circle, null, false);
        assertNotNull(circle.vp);
        assertNotNull(circle.psts);
        FragmentQuestionBinding question = DataBindingUtil.inflate(inflater, com.dravomex.question.R.layout.fragment_question, null, false);
        assertNotNull(question.tvPutQuestions);

        // a layout without a binding class is not bound, and a tag maps back to its layout
        assertNull(DataBindingUtil.inflate(inflater, R.layout.rlv_topic, null, false));
        // A root tag has the form layout/<name>_0; the lookup must give back the same id that R
        // assigns.
        assertEquals(R.layout.fragment_circle, new android.databinding.DataBinderMapper().getLayoutId("layout/fragment_circle_0"));
    }

    @Test
    public void modulesRoutesResolve() {
        ARouter.init(RuntimeEnvironment.getApplication());

        assertTrue(ARouter.getInstance().build("/question/main").navigation() instanceof QuestionFragment);
        CircleService circle = (CircleService) ARouter.getInstance().build("/circle/service").navigation();
        // The service is found by route alone, and the class it names must be the circle module's
        // fragment.
        assertEquals(CircleFragment.class, circle.getCircleClass());
    }
}
