/*
 * Shows a record carried in the "result" extra of the starting intent. onCreate inflates the
 * layout and calls initView. initView decodes the extra with Des3.decode and passes the text to
 * setData, which parses it into the empInfo field. initView then fills the text views from
 * empInfo, or shows a failure remark when empInfo is still null. The back button closes the
 * screen.
 */
package com.caltario.scancode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RatedActivity extends Activity {

    /**
     * Stays null until setData runs. setData must finish before initView tests it, which the call
     * order inside initView ensures. It is non-null even when parsing failed part way.
     */
    private EmpInfo empInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rated);
        // Must come after setContentView, because the findViewById calls in initView look up views
        // in the layout inflated there.
        initView();
    }

    private void initView(){
        TextView textview_title = (TextView) findViewById(R.id.textview_title);
        final TextView tv_name = (TextView) findViewById(R.id.tv_name);
        final TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        final TextView tv_idc = (TextView) findViewById(R.id.tv_idc);
        final TextView tv_bhd = (TextView) findViewById(R.id.tv_bhd);
        final TextView tv_fname = (TextView) findViewById(R.id.tv_fname);
        final TextView tv_ftel = (TextView) findViewById(R.id.tv_ftel);
        final TextView tv_mname = (TextView) findViewById(R.id.tv_mname);
        final TextView tv_mtel = (TextView) findViewById(R.id.tv_mtel);
        final TextView tv_rmk = (TextView) findViewById(R.id.tv_rmk);
        Button button_back = (Button) findViewById(R.id.button_back);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is decoded, so empInfo stays null and the failure remark is
        // shown.
        if (bundle != null) {
            String result = bundle.getString("result");
            try {
                // If decoding throws, setData is never called, empInfo stays null and the remark
                // says that the code could not be read.
                result = Des3.decode(result);
                setData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        textview_title.setText("苏州市儿童预防接种评价查验系统");
        // A partly parsed record also takes this branch, so it shows the fields read before the
        // failure together with the incomplete-record remark.
        if(empInfo != null){
            tv_name.setText(empInfo.getName());
            tv_sex.setText(empInfo.getSex());
            tv_idc.setText(empInfo.getIdc());
            tv_bhd.setText(empInfo.getBrd());
            tv_fname.setText(empInfo.getFname());
            tv_ftel.setText(empInfo.getFtel());
            tv_mname.setText(empInfo.getMname());
            tv_mtel.setText(empInfo.getMtel());
            tv_rmk.setText(empInfo.getRmk());
        } else {
            tv_rmk.setText("二维码无法识别");
        }


        // Back only finishes this activity, returning to whatever started it.
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Parses the decoded text as ★-separated fields in a fixed order: name, sex, ID, birth date,
     * father name, father phone, mother name, mother phone, status code, then fields that depend
     * on the code. A missing ★ makes indexOf return -1 and substring throw; the exception is
     * logged and the remark says that the record is incomplete.
     */
    private void setData( String result) {
        try {
            // Created before any parsing, so a failure part way still leaves a non-null empInfo
            // holding only the fields set so far, and rmk then says so.
            empInfo = new EmpInfo();
            //姓名
            String name = result.substring(0, result.indexOf("★"));
            empInfo.setName(name);
            //性别
            String rest = result.substring(result.indexOf("★") + 1, result.length());
            String sex = rest.substring(0, rest.indexOf("★"));
            empInfo.setSex(sex);

            //身份证
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String idc = rest.substring(0, rest.indexOf("★"));
            empInfo.setIdc(idc);

            //出生年月
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String bnd = rest.substring(0, rest.indexOf("★"));
            empInfo.setBrd(bnd);

            //父亲姓名
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String fname = rest.substring(0, rest.indexOf("★"));
            empInfo.setFname(fname);

            //父亲电话
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String ftel = rest.substring(0, rest.indexOf("★"));
            empInfo.setFtel(ftel);

            //母亲姓名
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String mname = rest.substring(0, rest.indexOf("★"));
            empInfo.setMname(mname);

            //母亲电话
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            String mtel = rest.substring(0, rest.indexOf("★"));
            empInfo.setMtel(mtel);

            //接种情况
            rest = rest.substring(rest.indexOf("★") + 1, rest.length());
            // The formats end with ★; it is dropped so that the last field holds no separator.
            if (rest.endsWith("★")) {
                rest = rest.substring(0, rest.length() - 1);
            }
            // With no extra fields the whole trimmed rest is the code, so "0★" becomes "0". With
            // extra fields the code is cut at the first ★, so "1★D★V★" becomes "1".
            String status = rest;
            if (rest.contains("★")) {
                status = rest.substring(0, rest.indexOf("★"));
            }
            String rmk = "";
            // Any other code matches no case, so rmk stays empty and the remark is blank.
            switch (status) {
                case "0":
                    rmk = "您的小孩已完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外）。";
                    break;

                case "1":
                    //1★截止日期★应接种疫苗类别★
                    String rmksPart = rest.substring(rest.indexOf("★") + 1, rest.length());
                    String rmks = rmksPart.substring(0, rmksPart.indexOf("★"));
                    String vcname = rmksPart.substring(rmksPart.indexOf("★") + 1, rmksPart.length());
                    rmk = "截止(".concat(rmks).concat(")，您的小孩未完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外），应补种疫苗种类为：").concat(vcname).concat("，请家长或监护人及时带孩子至居住地预防接种单位预约补种，谢谢配合！");
                    break;
                case "2":
                    String grmksPart = rest.substring(rest.indexOf("★") + 1, rest.length());
                    String grmks = grmksPart.substring(0, grmksPart.indexOf("★"));

                    // The +3 skips the ★ and the two characters after it. Trace: rest
                    // "2★G★xxP★F★V" gives grmks "G", prmksPart "P★F★V" and prmks "P".
                    String prmksPart = grmksPart.substring(grmksPart.indexOf("★") + 3, grmksPart.length());
                    String prmks = prmksPart.substring(0, prmksPart.indexOf("★"));

                    String vname = prmksPart.substring(prmksPart.indexOf("★") + 1, prmksPart.length());
                    // Two cuts drop "P★" and then "F★", so from "P★F★V" only "V" is kept. The
                    // field between P and V is never shown.
                    vname = vname.substring(vname.indexOf("★") + 1, vname.length());
                    rmk = "截止(".concat(grmks).concat(")，您的小孩已完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外）。").concat("截止(").concat(prmks).concat(")，您的小孩未完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外），应补种疫苗种类为：").concat(vname).concat("，请家长或监护人及时带孩子至居住地预防接种单位预约补种，谢谢配合！");
                    break;
                case "3":
                    //3★国家截止日期★国家疫苗★省份截止日期★省份疫苗★
                    String grsPart = rest.substring(rest.indexOf("★") + 1, rest.length());
                    // Trace: "3★d1★v1★d2★v2" yields grs "d1", grm "v1", prs "d2" and nvname "v2".
                    // nvname needs no cut because the trailing ★ was trimmed earlier.
                    String grs = grsPart.substring(0, grsPart.indexOf("★"));
                    String grmPart = grsPart.substring(grsPart.indexOf("★") + 1, grsPart.length());
                    String grm = grmPart.substring(0, grmPart.indexOf("★"));
                    String prsPart = grmPart.substring(grmPart.indexOf("★") + 1, grmPart.length());

                    String prs = prsPart.substring(0, prsPart.indexOf("★"));
                    String nvname = prsPart.substring(prsPart.indexOf("★") + 1, prsPart.length());


                    rmk = "截止(".concat(grs).concat(")，您的小孩未完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外），应补种疫苗种类为：").concat(grm).concat("，截止(").concat(prs).concat(")，您的小孩未完成相应年龄国家扩大免疫规划程序规定的疫苗接种（未到期及预防接种禁忌症除外），应补种疫苗种类为：").concat(nvname).concat("，请家长或监护人及时带孩子至居住地预防接种单位预约补种，谢谢配合！");
                    break;
            }
            // Reached only when every substring above succeeded. The catch below does not need to
            // undo this line, since it is the last step that can run.
            empInfo.setRmk(rmk);
        }catch (Exception e){
            // Any exception lands here, including one from a null result or a missing ★ in a
            // status field.
            Log.e("RatedActivity",e.toString());
            // Overwrites nothing parsed, because rmk had not yet been set when the exception came.
            empInfo.setRmk("二维码信息不完整");
        }
    }
}
