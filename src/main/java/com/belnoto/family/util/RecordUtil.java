/*
 * Builds readable sentences that describe a child's activity record held in a
 * FeedDetailBean.DataBean. Both public builders read the current UI language through
 * getLocaleLanguage and isEnglish. On each phrase they choose between an English and a non-English
 * set of String.format arguments. buildSensitivePeriodsStr turns the list of sensitive-period
 * codes into one listed sentence. buildWorkDesc walks the record's integer code fields in a fixed
 * order, adds a phrase for each field set to a known code, and groups the phrases into up to three
 * paragraphs split by blank lines. The class holds no state, and each isEnglish call reads the
 * configuration again.
 */
package com.belnoto.family.util;

import android.os.Build;

import com.belnoto.family.App;
import com.belnoto.family.R;
import com.belnoto.family.bean.FeedDetailBean;
import com.belnoto.family.bean.HelpMateVO;
import com.belnoto.family.constant.ChallengeDesc;
import com.belnoto.family.constant.ChildlikeTypeDesc;
import com.belnoto.family.constant.ClearTypeDesc;
import com.belnoto.family.constant.FocusStatusDesc;
import com.belnoto.family.constant.LanguageStageDesc;
import com.belnoto.family.constant.OperationTypeDesc;
import com.belnoto.family.constant.OriginDesc;
import com.belnoto.family.constant.PutbackStatusDesc;
import com.belnoto.family.constant.SensitivePeriodsDesc;
import com.belnoto.family.constant.WorkStageDesc;

import java.util.List;

/**
 * 记录的工具类
 */

public class RecordUtil {

    /**
     * Returns the language code of the main locale in the application context's current
     * configuration. On API 24 (N) and above this is the first entry of the locale list; older
     * versions expose only the single locale field.
     */
    static String getLocaleLanguage() {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = App.getAppContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = App.getAppContext().getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }

    /**
     * True only when the language code is exactly "en". Regional variants such as en-GB also
     * count, because only the language part is compared. Each call repeats the configuration
     * lookup, and the builders call it many times.
     */
    static boolean isEnglish() {
        return getLocaleLanguage().equals("en");
    }

    /**
     * 构造敏感期的描述语句
     */
    public static String buildSensitivePeriodsStr(String name, FeedDetailBean.DataBean data) {
        // Sentence shape: the name, the R.string.at text, then each period description with a list
        // separator between them, closed by a full stop. For example, in English three codes A, B,
        // C give name + at + "A, B, and C. ".
        StringBuffer sb = new StringBuffer();
        List<Integer> periodList = data.getSensitivePeriods();
        // A null or empty list skips everything below, and the method returns the empty buffer as
        // "".
        if (periodList != null && !periodList.isEmpty()) {
            //敏感期
            sb.append(name + App.getResString(R.string.at));
            if (periodList.isEmpty()) {
                return "";
            } else {
                for (int i = 0; i < periodList.size(); i++) {
                    // In English the final item of two or more is preceded by "and ".
                    if(i>0 && i==periodList.size()-1 && isEnglish()){
                        sb.append("and ");
                    }
                    sb.append(SensitivePeriodsDesc.getDesName(periodList.get(i)));
                    // A separator follows every item except the last, so a single period gets
                    // neither a separator nor "and ". English uses a comma and space; otherwise
                    // the ideographic enumeration comma is used.
                    if(i<periodList.size()-1){
                        sb.append(isEnglish()?", ":"、");
                    }
                }
            }
            // Closing punctuation is ". " with a trailing space for English, and the full-width
            // "。" otherwise.
            sb.append(isEnglish()?". ":"。");
        }

        return sb.toString();
    }


    /**
     * 构造工作描述语句
     *
     * @param name 用户昵称
     * @param sex  性别，1 为男
     * @param data 记录数据
     */
    public static String buildWorkDesc(String name, int sex, FeedDetailBean.DataBean data) {
        // The optional remark is wrapped in full-width parentheses right after the title. For
        // example, title "Puzzle" with remark "blue" becomes "Puzzle（blue）". Every origin sentence
        // below receives this joined string as its work argument.
        String workTitle = data.getWorkTitle();
        if (StringUtil.isNotNull(data.getWorkRemark())) {
            workTitle += "（" + data.getWorkRemark() + "）";
        }
        // result collects the first paragraph (origin, operation and stages). The later sections
        // are built in their own buffers and added only when they are non-empty, each after a
        // blank line.
        StringBuffer result = new StringBuffer();

        //selectWorkWay
        if (data.getOrigin() != 0) {
            // Origin 0 means no origin was recorded, and it falls through to the generic
            // choose_work sentence. A non-zero code that matches none of the five OriginDesc codes
            // adds nothing. In English only the self and refuse cases add a pronoun (him when sex
            // is 1, otherwise her). The non-English refuse case passes the pronoun before the
            // title, so the argument order must follow each template's placeholders.
            if (data.getOrigin() == OriginDesc.ORIGIN_SELF.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OriginDesc.ORIGIN_SELF.getDesc(), name, workTitle, sex == 1 ? "him" : "her"));
                } else {
                    result.append(String.format(OriginDesc.ORIGIN_SELF.getDesc(), name, workTitle));
                }
            } else if (data.getOrigin() == OriginDesc.ORIGIN_EXAMPLE.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OriginDesc.ORIGIN_EXAMPLE.getDesc(), name, workTitle));
                } else {
                    result.append(String.format(OriginDesc.ORIGIN_EXAMPLE.getDesc(), name, workTitle));
                }
            } else if (data.getOrigin() == OriginDesc.ORIGIN_GUIDE.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OriginDesc.ORIGIN_GUIDE.getDesc(), name, workTitle));
                } else {
                    result.append(String.format(OriginDesc.ORIGIN_GUIDE.getDesc(), name, workTitle));
                }
            } else if (data.getOrigin() == OriginDesc.ORIGIN_INQUISITIVE.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OriginDesc.ORIGIN_INQUISITIVE.getDesc(), name, workTitle));
                } else {
                    result.append(String.format(OriginDesc.ORIGIN_INQUISITIVE.getDesc(), name, workTitle));
                }
            } else if (data.getOrigin() == OriginDesc.ORIGIN_REFUSE.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OriginDesc.ORIGIN_REFUSE.getDesc(), name, workTitle, sex == 1 ? "him" : "her"));
                } else {
                    result.append(String.format(OriginDesc.ORIGIN_REFUSE.getDesc(), name, sex == 1 ? "他" : "她", workTitle));
                }
            }
        } else {
            // The choose_work resource is formatted with the name first and the work title second.
            result.append(String.format(App.getResString(R.string.choose_work), name, workTitle));
        }

        //selfOperation
        if (data.getOperationType() != 0) {
            // Operation type adds the next sentence to the same paragraph, with no separator
            // between them. English templates take a capitalized subject pronoun, and the
            // independent case also takes a possessive. The non-English independent and help
            // descriptions are added as they are, without formatting.
            if (data.getOperationType() == OperationTypeDesc.OPERATION_TYPE_INDEPENDENT.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OperationTypeDesc.OPERATION_TYPE_INDEPENDENT.getDesc(), sex == 1 ? "He" : "She", sex == 1 ? "his" : "her"));
                } else {
                    result.append(OperationTypeDesc.OPERATION_TYPE_INDEPENDENT.getDesc());
                }
            } else if (data.getOperationType() == OperationTypeDesc.OPERATION_TYPE_HELP.getCode()) {
                if (isEnglish()) {
                    result.append(String.format(OperationTypeDesc.OPERATION_TYPE_HELP.getDesc(), sex == 1 ? "He" : "She"));
                } else {
                    result.append(OperationTypeDesc.OPERATION_TYPE_HELP.getDesc());
                }
            } else if (data.getOperationType() == OperationTypeDesc.OPERATION_TYPE_TEAMWORK.getCode()) {
                // Teamwork lists the helpers' usernames joined by "、" in both languages. Each name
                // is added with a trailing separator, and the last separator is then removed, e.g.
                // A, B → "A、B".
                StringBuffer names = new StringBuffer();
                List<HelpMateVO> helpMates = data.getHelpmates();
                // With a null or empty helper list, both the loop and the removal of the last
                // character are skipped. deleteCharAt therefore never runs on an empty buffer, and
                // the template receives an empty name list.
                if (helpMates != null && helpMates.size() > 0) {
                    for (HelpMateVO helpMate : helpMates) {
                        names.append(helpMate.getUsername() + "、");
                    }
                    names.deleteCharAt(names.length() - 1);
                }
                if (isEnglish()) {
                    result.append(String.format(OperationTypeDesc.OPERATION_TYPE_TEAMWORK.getDesc(), sex == 1 ? "He" : "She", names));
                } else {
                    result.append(String.format(OperationTypeDesc.OPERATION_TYPE_TEAMWORK.getDesc(), names));
                }
            }
        }

        //second 工作阶段（包括注意力、语言和工作阶段）
        StringBuffer stageWork = new StringBuffer();
        // Work stage, language stage and focus status are gathered into stageWork and then added
        // to the first paragraph directly, with no line break. Each field is skipped when it is 0
        // and adds nothing for codes that match no constant.
        if (data.getWorkStage() != 0) {
            if (data.getWorkStage() == WorkStageDesc.WORK_STAGE_WATCH.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(WorkStageDesc.WORK_STAGE_WATCH.getDesc(), sex == 1 ? "His" : "Her"));
                } else {
                    stageWork.append(WorkStageDesc.WORK_STAGE_WATCH.getDesc());
                }

            } else if (data.getWorkStage() == WorkStageDesc.WORK_STAGE_OPERATE.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(WorkStageDesc.WORK_STAGE_OPERATE.getDesc(), sex == 1 ? "His" : "Her"));
                } else {
                    stageWork.append(WorkStageDesc.WORK_STAGE_OPERATE.getDesc());
                }
            } else if (data.getWorkStage() == WorkStageDesc.WORK_STAGE_MASTER.getCode()) {
                if (isEnglish()) {
                    // The English mastery template takes a possessive pronoun followed by a
                    // subject pronoun; the other language uses the description as it is.
                    stageWork.append(String.format(WorkStageDesc.WORK_STAGE_MASTER.getDesc(), sex == 1 ? "His" : "Her", sex == 1 ? "he" : "she"));
                } else {
                    stageWork.append(WorkStageDesc.WORK_STAGE_MASTER.getDesc());
                }
            }
        }
        // Language-stage and focus-status templates receive only the name in either language, so
        // both branches of each pair format the same way.
        if (data.getLanguageStage() != 0) {
            if (data.getLanguageStage() == LanguageStageDesc.LAN_STAGE_FORGET.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_FORGET.getDesc(), name));
                } else {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_FORGET.getDesc(), name));
                }
            } else if (data.getLanguageStage() == LanguageStageDesc.LAN_STAGE_ALIEN.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_ALIEN.getDesc(), name));
                } else {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_ALIEN.getDesc(), name));
                }
            } else if (data.getLanguageStage() == LanguageStageDesc.LAN_STAGE_REMEMBER.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_REMEMBER.getDesc(), name));
                } else {
                    stageWork.append(String.format(LanguageStageDesc.LAN_STAGE_REMEMBER.getDesc(), name));
                }
            }
        }

        if (data.getFocusStatus() != 0) {
            if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_1.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_1.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_1.getDesc(), name));
                }
            } else if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_2.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_2.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_2.getDesc(), name));
                }
            } else if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_3.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_3.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_3.getDesc(), name));
                }
            } else if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_4.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_4.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_4.getDesc(), name));
                }
            } else if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_5.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_5.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_5.getDesc(), name));
                }
            } else if (data.getFocusStatus() == FocusStatusDesc.FOCUS_STATUS_6.getCode()) {
                if (isEnglish()) {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_6.getDesc(), name));
                } else {
                    stageWork.append(String.format(FocusStatusDesc.FOCUS_STATUS_6.getDesc(), name));
                }
            }
        }
        if (stageWork.length() > 0) {
            result.append(stageWork);
        }

        //third 工作的成效
        StringBuffer effect = new StringBuffer();

        // Challenge level opens the effect paragraph. The English lack and oversize templates take
        // pronouns, and oversize also takes a reflexive (himself/herself); the other language
        // passes the name. Moderation passes the name in both.
        if (data.getChallenge() != 0) {
            if (data.getChallenge() == ChallengeDesc.CHALLENGE_LACK.getCode()) {
                if (isEnglish()) {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_LACK.getDesc(), sex == 1 ? "he" : "she"));
                } else {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_LACK.getDesc(), name));
                }
            } else if (data.getChallenge() == ChallengeDesc.CHALLENGE_MODERATION.getCode()) {
                if (isEnglish()) {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_MODERATION.getDesc(), name));
                } else {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_MODERATION.getDesc(), name));
                }
            } else if (data.getChallenge() == ChallengeDesc.CHALLENGE_OVERSIZE.getCode()) {
                if (isEnglish()) {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_OVERSIZE.getDesc(), sex == 1 ? "he" : "she", sex == 1 ? "himself" : "herself"));
                } else {
                    effect.append(String.format(ChallengeDesc.CHALLENGE_OVERSIZE.getDesc(), name));
                }
            }
        }

        // For the operation count, exactly 1 selects operator_once. Any other non-zero value,
        // negatives included, selects operator_time, which also receives the count. For example, 3
        // formats operator_time with He/She (English) or the name, then 3.
        if (data.getOperationTimes() != 0) {
            if (data.getOperationTimes() == 1) {
                if (isEnglish()) {
                    effect.append(String.format(App.getAppContext().getResources().getString(R.string.operator_once), sex == 1 ? "He" : "She"));
                } else {
                    effect.append(String.format(App.getAppContext().getResources().getString(R.string.operator_once), name));
                }
            } else {
                if (isEnglish()) {
                    effect.append(String.format(App.getAppContext().getResources().getString(R.string.operator_time), sex == 1 ? "He" : "She", data.getOperationTimes()));
                } else {
                    effect.append(String.format(App.getAppContext().getResources().getString(R.string.operator_time), name, data.getOperationTimes()));
                }
            }

        }
        // Tidy-up wording depends on two fields. Clear type chooses the phrase inserted into the
        // template: working on its own for CLEAR_SELF, the teacher phrases for CLEAR_HELP. Putback
        // status chooses which of the four PutbackStatusDesc templates receives that phrase. A
        // status matching none of the four PUTBACK codes adds nothing.
        if (data.getClearType() != 0) {
            if (data.getClearType() == ClearTypeDesc.CLEAR_SELF.getCode()) {
                if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_1.getCode()) {
                    if (isEnglish()) {
                        // English passes four arguments in this order: subject pronoun, phrase,
                        // capitalized pronoun, subject pronoun. The other language passes only the
                        // phrase.
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_1.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.tidies_up_work_independently), sex == 1 ? "He" : "She", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_1.getDesc(), App.getResString(R.string.tidies_up_work_independently)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_2.getCode()) {
                    if (isEnglish()) {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_2.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.tidies_up_work_independently), sex == 1 ? "He" : "She", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_2.getDesc(), App.getResString(R.string.tidies_up_work_independently)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_3.getCode()) {
                    if (isEnglish()) {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_3.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.tidies_up_work_independently), sex == 1 ? "He" : "She", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_3.getDesc(), App.getResString(R.string.tidies_up_work_independently)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_4.getCode()) {
                    if (isEnglish()) {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_4.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.tidies_up_work_independently), sex == 1 ? "He" : "She", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_4.getDesc(), App.getResString(R.string.tidies_up_work_independently)));
                    }
                }
            } else if (data.getClearType() == ClearTypeDesc.CLEAR_HELP.getCode()) {
                if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_1.getCode()) {
                    if (isEnglish()) {
                        // In the teacher-help case the third English argument is the lowercase
                        // pronoun, where CLEAR_SELF passes the capitalized one.
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_1.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.under_guidance_of_teacher), sex == 1 ? "he" : "she", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_1.getDesc(), App.getResString(R.string.under_guidance_of_teacher)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_2.getCode()) {
                    if (isEnglish()) {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_2.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.under_guidance_of_teacher), sex == 1 ? "he" : "she", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_2.getDesc(), App.getResString(R.string.under_guidance_of_teacher)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_3.getCode()) {
                    if (isEnglish()) {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_3.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.under_guidance_of_teacher), sex == 1 ? "he" : "she", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_3.getDesc(), App.getResString(R.string.under_guidance_of_teacher)));
                    }
                } else if (data.getPutbackStatus() == PutbackStatusDesc.PUTBACK_4.getCode()) {
                    if (isEnglish()) {
                        // Under CLEAR_HELP, PUTBACK_4 inserts the of_teacher string; the other
                        // three statuses use under_guidance_of_teacher.
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_4.getDesc(), sex == 1 ? "he" : "she", App.getResString(R.string.of_teacher), sex == 1 ? "he" : "she", sex == 1 ? "he" : "she"));
                    } else {
                        effect.append(String.format(PutbackStatusDesc.PUTBACK_4.getDesc(), App.getResString(R.string.of_teacher)));
                    }
                }
            } else if (data.getClearType() == ClearTypeDesc.NON_CLEARED.getCode()) {
                // NON_CLEARED ignores putback status and formats the same he/she pronoun for both
                // languages.
                effect.append(String.format(ClearTypeDesc.NON_CLEARED.getDesc(), sex == 1 ? "he" : "she"));


            }
        }
        // A blank line separates the effect paragraph from the first one. The paragraph is left
        // out entirely when no effect field produced text, so no empty paragraph appears.
        if (effect.length() > 0) {
            result.append("\n\n" + effect);
        }

        //fourth 持续的时间和开展下一步工作的建议
        StringBuffer timeAndSuggest = new StringBuffer();
        // Focus duration is formatted as a number into focus_duration; 0 means it was not recorded
        // and is skipped.
        if (data.getFocusDuration() != 0) {
            timeAndSuggest.append(String.format(App.getResString(R.string.focus_duration), data.getFocusDuration()));
        }
        if (data.getChildlikeType() != 0) {
            // Any non-zero childlike type adds the choose_next_work lead-in, formatted with the
            // name, and then the matching ChildlikeTypeDesc description without formatting. A
            // non-zero code that matches none of the seven constants leaves only the lead-in.
            timeAndSuggest.append(String.format(App.getResString(R.string.choose_next_work), name));
            if (data.getChildlikeType() == ChildlikeTypeDesc.SOCIAL.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.SOCIAL.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.WANDER.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.WANDER.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.SIT_QUIETLY.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.SIT_QUIETLY.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.LOST_IN_FANTASY.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.LOST_IN_FANTASY.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.INFLUENCE_OTHERS.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.INFLUENCE_OTHERS.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.OBSERVE_OTHERS.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.OBSERVE_OTHERS.getDesc());
            } else if (data.getChildlikeType() == ChildlikeTypeDesc.HELP_OTHERS.getCode()) {
                timeAndSuggest.append(ChildlikeTypeDesc.HELP_OTHERS.getDesc());
            }
        }
        // The last paragraph also gets a leading blank line only when it has content. For example,
        // duration 10 with type SOCIAL adds "\n\n" + focus_duration(10) + choose_next_work(name) +
        // SOCIAL's description.
        if (timeAndSuggest.length() > 0) {
            result.append("\n\n" + timeAndSuggest);
        }

        // With origin 0 the choose_work sentence is always present. The result can be empty only
        // when origin is a non-zero code that matches nothing and no other field adds text.
        return result.toString();
    }

}
