/*
 * Event name strings sent inside a MessageEvent; PetTypeChoosePop posts UPDATE_PET_TYPE.
 */
package hjt.com.base.constant;

public interface EventConstants {

    String UPDATE_PET_TYPE="updatePetType";

    String UPDATE_MAIN_3="updaetMain3";
    String MAIN_QUESTIONS="mainQuestions";
    String MAIN_CIRCLE_UPDATE="mainCircleUpdate";
}
