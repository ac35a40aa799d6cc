/*
 * Robolectric tests that start RatedActivity with a "result" extra encrypted the same way Des3
 * decodes it, then read the activity's TextViews. Each record holds eight ★-separated person
 * values followed by a code that picks the remark's form. Cases cover complete records, each
 * remark code, an unknown code, a missing or undecodable extra, a cut-off record and the back
 * button.
 */
package com.caltario.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatedActivityTest {

    private static final String TITLE = "苏州市儿童预防接种评价查验系统";
    /**
     * The trailing separator lets tests append a code directly, and split drops the trailing empty
     * string, yielding exactly eight values to match FIELDS.
     */
    private static final String PERSON = "张小明★男★320501201801010011★2018-01-01★张三★13800000001★李四★13800000002★";
    /**
     * Order matches PERSON's value order, since assertFields pairs them by index.
     */
    private static final int[] FIELDS = {R.id.tv_name, R.id.tv_sex, R.id.tv_idc, R.id.tv_bhd,
            R.id.tv_fname, R.id.tv_ftel, R.id.tv_mname, R.id.tv_mtel};

    /**
     * Reverses Des3.decode: UTF-8 bytes, DESede ECB with PKCS5 padding under the same key, then
     * Base64. java.util.Base64 is used because the test runs on the JVM.
     */
    private static String encode(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Des3.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static RatedActivity start(Intent intent) {
        // setup() drives the activity through create, start and resume, so the views are filled
        // before get() returns.
        return Robolectric.buildActivity(RatedActivity.class, intent).setup().get();
    }

    private static RatedActivity startWith(String record) throws Exception {
        return start(new Intent().putExtra("result", encode(record)));
    }

    private static String text(RatedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * expected needs at least FIELDS.length values; fewer throws ArrayIndexOutOfBoundsException,
     * and extra values are ignored.
     */
    private static void assertFields(RatedActivity activity, String... expected) {
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(expected[i], text(activity, FIELDS[i]));
        }
    }

    @Test
    public void showsCompletedRecord() throws Exception {
        RatedActivity activity = startWith(PERSON + "0");
        assertEquals(TITLE, text(activity, R.id.textview_title));
        assertFields(activity, PERSON.split("★"));
        assertEquals("您的小孩已完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外）。",
                text(activity, R.id.tv_rmk));
    }

    @Test
    public void remarksCarryDatesAndVaccinesOfTheirCode() throws Exception {
        // Each code brings its own payload: code 1 a date and vaccines, code 2 two date-and-flag
        // pairs ending with vaccines, code 3 two date-and-vaccine pairs, each shown in order.
        String one = text(startWith(PERSON + "1★2024-01-01★麻腮风★"), R.id.tv_rmk);
        assertTrue(one, one.startsWith("截止(2024-01-01)") && one.contains("应补种疫苗种类为：麻腮风，"));

        String two = text(startWith(PERSON + "2★2024-02-01★1★2024-03-01★0★乙肝★"), R.id.tv_rmk);
        assertTrue(two, two.startsWith("截止(2024-02-01)，您的小孩已完成")
                && two.contains("。截止(2024-03-01)，您的小孩未完成") && two.contains("应补种疫苗种类为：乙肝，"));

        String three = text(startWith(PERSON + "3★2024-04-01★百白破★2024-05-01★水痘★"), R.id.tv_rmk);
        assertTrue(three, three.startsWith("截止(2024-04-01)") && three.contains("应补种疫苗种类为：百白破，截止(2024-05-01)")
                && three.contains("应补种疫苗种类为：水痘，"));

        // An unrecognised code still fills all eight person fields but leaves the remark empty.
        RatedActivity unknown = startWith(PERSON + "9");
        assertFields(unknown, PERSON.split("★"));
        assertEquals("", text(unknown, R.id.tv_rmk));
    }

    @Test
    public void missingOrUndecodableResultLeavesFieldsEmpty() {
        // Both an absent extra and text that cannot be decoded must reach the same result: empty
        // fields and the same error remark.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("result", "not a code")}) {
            RatedActivity activity = start(intent);
            assertEquals(TITLE, text(activity, R.id.textview_title));
            for (int id : FIELDS) {
                assertEquals("", text(activity, id));
            }
            assertEquals("二维码无法识别", text(activity, R.id.tv_rmk));
        }
    }

    @Test
    public void shortRecordShowsFieldsReadSoFar() throws Exception {
        // Cut after the fifth value: only the four values followed by a separator appear, so "张三"
        // is not shown.
        RatedActivity activity = startWith("张小明★男★320501201801010011★2018-01-01★张三");
        assertFields(activity, "张小明", "男", "320501201801010011", "2018-01-01", "", "", "", "");
        assertEquals("二维码信息不完整", text(activity, R.id.tv_rmk));
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        RatedActivity activity = startWith(PERSON + "0");
        // performClick runs the button's listener directly, and isFinishing shows it finished the
        // activity.
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
