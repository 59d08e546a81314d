/*
 * Route path strings in /group/name form for one fragment, two activities and two provider
 * services.
 */
package hjt.com.base.constant;

public interface ARouterConstants {

    String FRAGMENT_QUESTION_MAIN = "/question/main";
    //问答-活动动态详情
    String ACTIVITY_MAIN_ANSWERDETAILS="/main/answerdetails";
    //问答-搜索界面
    String ACTIVITY_MAIN_SEARCH="/main/search";


    String SERVICE_CIRCLE = "/circle/service";


    String SERVICE_MAIN = "/main/service";
}
