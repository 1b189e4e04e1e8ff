/*
 * Each seeded feed record is turned into a FeedDetailBean.DataBean with Gson and run through
 * RecordUtil.buildWorkDesc and buildSensitivePeriodsStr with a given name and sex. The joined text
 * is compared word for word, first in Chinese and then in English. The English test switches the
 * app locale with SpUtil's selected_language 2 followed by LocalManageUtil.setLocal.
 */
package com.belnoto.family.util;

import static org.junit.Assert.assertEquals;

import com.belnoto.family.AppBackend;
import com.belnoto.family.bean.FeedDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The work and sensitive-period descriptions of the seeded records, for the names the screen passes. */
@RunWith(RobolectricTestRunner.class)
public class RecordUtilTest {

    private static String describe(String id, String name, int sex) {
        // Searches the seeded feeds by id. An id with no matching feed ends in an AssertionError
        // carrying that id.
        for (JsonElement feed : AppBackend.start().store().getAsJsonArray("feeds")) {
            if (feed.getAsJsonObject().get("id").getAsString().equals(id)) {
                FeedDetailBean.DataBean record = new Gson().fromJson(feed, FeedDetailBean.DataBean.class);
                // The "\n| " separator shows in each expected string where the work description
                // ends and the sensitive periods begin.
                return RecordUtil.buildWorkDesc(name, sex, record) + "\n| " + RecordUtil.buildSensitivePeriodsStr(name, record);
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void inChinese() {
        assertEquals("王小雨自己选择了工作“倒水（用小水壶）”。整个工作独立完成。目前处于操作练习阶段。王小雨记住了这项工作的词汇。王小雨非常专注。"
                + "\n\n这项工作对王小雨来说难度适中。王小雨重复操作了3遍。工作结束后，独立整理好教具，整齐地放回了原位。"
                + "\n\n本次专注了15分钟。选择下一项工作前，王小雨安静地坐了一会儿。\n| 王小雨正处于秩序敏感期、动作敏感期。",
                describe("F1001", "王小雨", 2));
        assertEquals("王小山在老师的引导下选择了工作“数棒”。与王小雨合作完成了工作。目前处于观察阶段。这项工作的词汇对王小山来说还很陌生。王小山时而专注，时而分心。"
                + "\n\n这项工作对王小山来说挑战过大。王小山操作了1遍。工作结束后，在老师的帮助下整理了教具，但只放回了一部分。"
                + "\n\n本次专注了8分钟。选择下一项工作前，王小山去帮助了其他小朋友。\n| 王小山正处于语言敏感期、数学敏感期。",
                describe("F1002", "王小山", 1));
        assertEquals("孩子们看到同伴的示范后，选择了工作“音感钟”。在帮助下完成了工作。已经掌握了这项工作。孩子们还记不住这项工作的词汇。孩子们完全沉浸在工作中。"
                + "\n\n这项工作对孩子们来说挑战不足。工作结束后，没有整理教具。"
                + "\n\n本次专注了20分钟。选择下一项工作前，孩子们和同伴聊了一会儿。\n| 孩子们正处于感官敏感期。",
                describe("F1003", "孩子们", 0));
        assertEquals("王小雨出于好奇选择了工作“砂纸字母”。整个工作独立完成。目前处于操作练习阶段。王小雨记住了这项工作的词汇。王小雨比较专注。"
                + "\n\n这项工作对王小雨来说难度适中。王小雨重复操作了2遍。工作结束后，独立整理了教具，并放回了原位。"
                + "\n\n本次专注了12分钟。选择下一项工作前，王小雨观察其他小朋友工作。\n| 王小雨正处于语言敏感期、书写敏感期、阅读敏感期。",
                describe("F1004", "王小雨", 2));
    }

    @Test
    public void inEnglish() {
        // The language must be written before setLocal, which applies it to the application's
        // resources.
        SpUtil.writeInt("selected_language", 2);
        LocalManageUtil.setLocal(RuntimeEnvironment.getApplication());
        // Sex 2 gives "She" and "herself". The work name stays as stored in the record, inside the
        // quotes, and two periods are joined as "order, and movement" with a trailing space.
        assertEquals("Xiaoyu chose the work “倒水（用小水壶）” by herself. She did it on her own. Her work is at the practising stage."
                + " Xiaoyu remembers the words for this work. Xiaoyu was very focused. "
                + "\n\nThe work was a fitting challenge for Xiaoyu. She did it 3 times."
                + " Afterwards she tidied up independently and put the material neatly back in its place. "
                + "\n\nThe focus lasted 15 minutes. Before choosing the next work, Xiaoyu sat quietly for a while."
                + "\n| Xiaoyu is in the sensitive periods for order, and movement. ",
                describe("F1001", "Xiaoyu", 2));
        // Sex 1 gives "He". The partner name comes from the record, not from the name argument, so
        // it stays untranslated, and a count of 1 reads "once" instead of "1 times".
        assertEquals("Xiaoshan chose the work “数棒” with the teacher's guidance. He did it together with 王小雨."
                + " His work is at the watching stage. The words for this work are still new to Xiaoshan. Xiaoshan was focused now and then. "
                + "\n\nThe work was too hard for now: he cannot yet do it by himself. He did it once."
                + " Afterwards he tidied up with the teacher's help, but put back only part of the material. "
                + "\n\nThe focus lasted 8 minutes. Before choosing the next work, Xiaoshan went to help other children."
                + "\n| Xiaoshan is in the sensitive periods for language, and numbers. ",
                describe("F1002", "Xiaoshan", 1));
        // Sex 0 uses the same "She" and "Her" as sex 2. The name is inserted verbatim, so "Each
        // child" keeps its capital mid-sentence. This record's text has no repetition sentence.
        assertEquals("Each child chose the work “音感钟” after seeing another child do it. She did it with some help."
                + " Her work is at the mastery stage: she can do it well. Each child does not yet remember the words for this work."
                + " Each child was completely absorbed in the work. "
                + "\n\nThe work was too easy: she needs more of a challenge. Afterwards she did not tidy up. "
                + "\n\nThe focus lasted 20 minutes. Before choosing the next work, Each child chatted with other children."
                + "\n| Each child is in the sensitive periods for the senses. ",
                describe("F1003", "Each child", 0));
        // Three periods are joined as "language, writing, and reading", with commas and a final
        // "and".
        assertEquals("Xiaoyu chose the work “砂纸字母” out of curiosity. She did it on her own. Her work is at the practising stage."
                + " Xiaoyu remembers the words for this work. Xiaoyu was fairly focused. "
                + "\n\nThe work was a fitting challenge for Xiaoyu. She did it 2 times."
                + " Afterwards she tidied up independently and put the material back in its place. "
                + "\n\nThe focus lasted 12 minutes. Before choosing the next work, Xiaoyu watched other children at work."
                + "\n| Xiaoyu is in the sensitive periods for language, writing, and reading. ",
                describe("F1004", "Xiaoyu", 2));
    }
}
