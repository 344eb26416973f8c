/*
 * An Android activity that edits one goods entry of an order and hands the edited values back to
 * the screen that launched it. onCreate runs initDialog, initViews and initDatas in that order.
 * The values come in as Intent extras and are shown in the form. Checkbox and radio listeners keep
 * the int flags and the temperature unit up to date as the user edits. Each attachment picked
 * through MaterialFilePicker is uploaded at once, and on success it stores both a server path and
 * a local path. submit() parses the text fields, blanks the extras of any section that is switched
 * off, and finishes with RESULT_OK and every value as an extra.
 */
package com.garlerel.renjianlogistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.filepicker.MaterialFilePicker;
import com.filepicker.utils.FileUtils;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.renjianlogistics.net2.HttpResponseHanderImpl;
import com.garlerel.renjianlogistics.net2.NetUtil;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.MyUtils;
import com.garlerel.renjianlogistics.util.ProjectUtil;
import com.garlerel.renjianlogistics.view.Dialog_GoodsChoice;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One instance serves as the listener for clicks, for checkbox changes and for the
 * temperature-unit RadioGroup. Every callback branches on the view id.
 */
public class Act_OrderManager_GoodsInfo extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Request codes are shared by the file picker, onActivityResult and setFileNameLayout. Those
     * last two treat any code other than 1 or 2 as the declaration file.
     */
    private static final int CFGuaranteeRequest = 1;
    private static final int DangerousDesRequest = 2;
    private static final int DangerousDeclarationRequest = 3;
    /**
     * Base address for the three upload calls. onActivityResult appends a different endpoint
     * suffix for each attachment kind.
     */
    private static final String uploadFile = Constant.server("http://203.0.113.1:9090/saas/report/");

    private Button btn_save;
    private TextView txt_goodsname, txt_goodsType, txt_goods_pack,txt_cold_, txt_temp_du;
    private EditText txt_goods_number, txt_goods_kgs, txt_goods_cmb, txt_goods_imdg,txt_tfd,
            txt_goods_leibie, txt_goods_lhgbh, txt_dangerous_remark, txt_temp;
    private CheckBox check_danger, check_cold, check_PreCool, check_ptiok, check_electricity;
    private LinearLayout lay_danger, lay_cold;

    /**
     * Each flag is 0 or 1 and mirrors a checkbox. Java gives every int field 0 by default, so all
     * four start at 0 before initDatas reads the extras.
     */
    private int isDanger, isFrozen, isPreCool, isPTIOK = 0;
    /**
     * Copies of the dangerous-goods and cold-storage text values taken from the launching Intent.
     * tempUnit holds "0" or "1" once a radio button is chosen, and goodsTemp keeps the temperature
     * text as it was typed.
     */
    private String goodsIMDG, goodsLeibie, goodsLhgbh, tempUnit,goodsTemp;
    /**
     * Paths of the attached files on the device. They give the file name shown in each row and the
     * file opened when that name is tapped. An empty or null value means nothing is attached.
     */
    private String CFGuaranteeLocal , DangerousDesFileLocal ,DangerousDeclarationFileLocal;
    /**
     * Paths returned by the server after upload. Each one is set together with its *Local twin on
     * upload success and cleared together with it by the close icons.
     */
    private String CFGuarantee , DangerousDesFile ,DangerousDeclarationFile;
    /**
     * isElectricity mirrors check_electricity as 0 or 1. checkElectricityType is an index into
     * MyUtils.PLUG_TYPE_LIST_STR, and index 0 is sent back as an empty type.
     */
    private int isElectricity, checkElectricityType;
    private TextView txt_electricity_type, txt_cf_guarantee, txt_dangerous_des,txt_dangerous_declaration;
    private EditText txt_cf_cool_remark;
    private LinearLayout lay_electricity;

    /**
     * The goods id, name and type come from the extras or from the Dialog_GoodsChoice callback and
     * are passed back unchanged. The package id and name come from the package chooser.
     */
    private String str_goodsId, str_goodsName, packageTypeName, packageTypeId, str_goodsType;
    private int goodsNum;
    /**
     * goodsTFD uses -11111.11111 as its unset value, both when read in initDatas and when sent
     * back by submit.
     */
    private double goodsKgs, goodsCmb, goodsTFD;
    /**
     * Rows of the local basedata table with type 2. Their order matches the items of the package
     * chooser, so a clicked index maps straight back to a row.
     */
    private ArrayList<BaseData> list_package;
    private SQLiteHelper helper;
    private Dialog_GoodsChoice shengDialog;
    private AlertDialog alertDialog;
    /**
     * Value delivered by the goods chooser callback and passed back under the "precious" extra.
     */
    private int int_precious;

    /**
     * Each of the three attachment kinds has the same widget set: an add/change label, a row
     * holding the file name, and a close icon that removes the attachment.
     */
    private ImageView img_close_cf_guarantee,img_close_dangerous_des,img_close_dangerous_declaration;
    private LinearLayout ll_cf_guarantee,ll_cold_,ll_dangerous_des,ll_dangerous_declaration;
    private TextView txt_add_cf_guarantee,txt_add_dangerous_des,txt_add_dangerous_declaration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ExitApplication, then queries the package rows. initDialog needs both the
        // screen size and list_package, so the query and the size lookup must come before it.
        setContentView(R.layout.act_tjdd_goodsinfo);
        ExitApplication.getInstance().addActivity(this);
        initTitleBar("货物信息");
        helper = SQLiteHelper.getInstance(this, BaseConfig.DBNAME, BaseConfig.DBVERSON);
        list_package = BaseTable.queryLocalDataBase(this, helper, BaseData.class, "select * from basedata where type = 2");
        // Display.getWidth/getHeight give the size used to scale the goods chooser dialog in
        // initDialog.
        Display hosDis = getWindowManager().getDefaultDisplay();
        screenWidth = hosDis.getWidth();
        screenHeight = hosDis.getHeight();
        initDialog();
        // initViews must run before initDatas, because initDatas writes into the views it binds
        // and its setChecked calls fire listeners that initViews attaches.
        initViews();
        initDatas();

    }

    /**
     * Screen size in pixels, filled in by onCreate. It stays 0 until then, which would give the
     * goods dialog zero size if initDialog ran earlier.
     */
    private int screenWidth = 0, screenHeight = 0;

    private void initDialog() {
        // The chooser callback writes txt_goodsname and txt_goodsType, which initViews binds after
        // this runs. That works because the callback only fires after the user opens the dialog.
        shengDialog = new Dialog_GoodsChoice(this, R.style.MyDialog, new Dialog_GoodsChoice.PriorityListener() {
            @Override
            public void refreshPriorityUI(String goodID, String goodName, String goodsType, int precious) {
                // A result with a null id or name is ignored, so the previously chosen goods and
                // int_precious stay as they were.
                if (goodID != null && goodName != null) {
                    Logger.d("TAG", "precious = " + precious);
                    str_goodsId = goodID;
                    str_goodsName = goodName;
                    str_goodsType = goodsType;
                    int_precious = precious;
                    txt_goodsname.setText(str_goodsName);
                    txt_goodsType.setText(str_goodsType);
                }
            }
        });
        shengDialog.setContentView(R.layout.dialog_chose);
        Window shengDialogWindow = shengDialog.getWindow();
        WindowManager.LayoutParams shengLP = shengDialogWindow.getAttributes();
        // The dialog is sized to 92% of the screen in each direction. For a 1080×1920 screen that
        // is (int) 993.6 = 993 by (int) 1766.4 = 1766.
        shengLP.width = (int) (screenWidth * 0.92);
        shengLP.height = (int) (screenHeight * 0.92);
        shengDialogWindow.setAttributes(shengLP);

        // With no package rows, alertDialog stays null. onClick checks for that, so tapping the
        // package row does nothing.
        if(list_package == null || list_package.isEmpty()){
            return;
        }
        // Item i of the chooser is list_package.get(i).name, which keeps the indices aligned for
        // the click handler below.
        String[] arrays = new String[list_package.size()];
        for (int i = 0; i < list_package.size(); i++) {
            arrays[i] = list_package.get(i).name;
        }
        alertDialog = new AlertDialog.Builder(this).setTitle("包装选择").setItems(arrays, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen row's ID and name replace the current package. The selection is held
                // only in these fields until submit copies it into the result.
                BaseData packagetype = list_package.get(which);
                packageTypeId = packagetype.ID;
                packageTypeName = packagetype.name;
                txt_goods_pack.setText(packageTypeName);
            }
        }).create();

    }

    /**
     * Binds every form view and attaches listeners. Some views are looked up twice; the second
     * assignment simply replaces the first with the same view.
     */
    private void initViews() {
        txt_goodsname = (TextView) findViewById(R.id.txt_goodsname);
        txt_goodsType = (TextView) findViewById(R.id.txt_goodsType);
        txt_goods_pack = (TextView) findViewById(R.id.txt_goods_pack);
        txt_cold_ = (TextView) findViewById(R.id.txt_cold_);
        txt_temp_du = (TextView) findViewById(R.id.txt_temp_du);
        txt_goods_number = (EditText) findViewById(R.id.txt_goods_number);
        txt_goods_kgs = (EditText) findViewById(R.id.txt_goods_kgs);
        txt_goods_cmb = (EditText) findViewById(R.id.txt_goods_cmb);
        check_danger = (CheckBox) findViewById(R.id.check_danger);
        lay_cold = (LinearLayout) findViewById(R.id.lay_cold);
        lay_electricity = (LinearLayout) findViewById(R.id.lay_electricity);

        lay_danger = (LinearLayout) findViewById(R.id.lay_danger);
        txt_goods_imdg = (EditText) findViewById(R.id.txt_goods_imdg);
        txt_goods_leibie = (EditText) findViewById(R.id.txt_goods_leibie);
        txt_goods_lhgbh = (EditText) findViewById(R.id.txt_goods_lhgbh);
        txt_temp = (EditText) findViewById(R.id.txt_temp);
        txt_tfd = (EditText) findViewById(R.id.txt_tfd);
        check_cold = (CheckBox) findViewById(R.id.check_cold);
        radiogroup_tempdw = (RadioGroup) findViewById(R.id.radiogroup_tempdw);
        check_PreCool = (CheckBox) findViewById(R.id.check_PreCool);
        check_ptiok = (CheckBox) findViewById(R.id.check_ptiok);


        // The goods row, package row, save button, cold-temperature row and plug-type row all
        // route to onClick.
        findViewById(R.id.rel_goodsname).setOnClickListener(this);
        findViewById(R.id.rel_package).setOnClickListener(this);
        check_danger.setOnCheckedChangeListener(this);
        check_cold.setOnCheckedChangeListener(this);
        check_PreCool.setOnCheckedChangeListener(this);
        check_ptiok.setOnCheckedChangeListener(this);
        radiogroup_tempdw.setOnCheckedChangeListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        ll_cold_ = (LinearLayout) findViewById(R.id.ll_cold_);
        txt_cold_ = (TextView) findViewById(R.id.txt_cold_);
        ll_cold_.setOnClickListener(this);
        findViewById(R.id.ll_electricity_type).setOnClickListener(this);
        check_electricity = (CheckBox) findViewById(R.id.check_electricity);
        check_electricity.setOnCheckedChangeListener(this);
        lay_electricity = (LinearLayout)findViewById(R.id.lay_electricity);
        txt_electricity_type = (TextView) findViewById(R.id.txt_electricity_type);
        txt_cf_cool_remark = (EditText) findViewById(R.id.txt_cf_cool_remark);
        txt_dangerous_remark = (EditText) findViewById(R.id.txt_dangerous_remark);

        // Each attachment row wires three targets: the add/change label opens the picker, the file
        // name opens the file, and the close icon clears the paths.
        ll_cf_guarantee =  (LinearLayout) findViewById(R.id.ll_cf_guarantee);
        txt_add_cf_guarantee = (TextView) findViewById(R.id.txt_add_cf_guarantee);
        txt_cf_guarantee = (TextView) findViewById(R.id.txt_cf_guarantee);
        img_close_cf_guarantee = (ImageView) findViewById(R.id.img_close_cf_guarantee);

        img_close_cf_guarantee.setOnClickListener(this);
        txt_cf_guarantee.setOnClickListener(this);
        txt_add_cf_guarantee.setOnClickListener(this);

        ll_dangerous_des =  (LinearLayout) findViewById(R.id.ll_dangerous_des);
        txt_add_dangerous_des = (TextView) findViewById(R.id.txt_add_dangerous_des);
        txt_dangerous_des = (TextView) findViewById(R.id.txt_dangerous_des);
        img_close_dangerous_des = (ImageView) findViewById(R.id.img_close_dangerous_des);

        txt_add_dangerous_des.setOnClickListener(this);
        img_close_dangerous_des.setOnClickListener(this);
        txt_dangerous_des.setOnClickListener(this);

        ll_dangerous_declaration = (LinearLayout) findViewById(R.id.ll_dangerous_declaration);
        txt_add_dangerous_declaration = (TextView) findViewById(R.id.txt_add_dangerous_declaration);
        txt_dangerous_declaration = (TextView) findViewById(R.id.txt_dangerous_declaration);
        img_close_dangerous_declaration = (ImageView) findViewById(R.id.img_close_dangerous_declaration);

        txt_add_dangerous_declaration.setOnClickListener(this);
        img_close_dangerous_declaration.setOnClickListener(this);
        txt_dangerous_declaration.setOnClickListener(this);
    }

    /**
     * Loads every value from the launching Intent with a default, then fills the widgets. Empty
     * strings and zero numbers leave their field blank instead of showing "0".
     */
    private void initDatas() {
        Intent intent = getIntent();
        str_goodsId = intent.getStringExtra("str_goodsId");
        str_goodsName = intent.getStringExtra("str_goodsName");
        str_goodsType = intent.getStringExtra("str_goodsType");
        // When the extra is missing, the count defaults to 1 and is shown. An explicit 0 leaves
        // the field empty.
        goodsNum = intent.getIntExtra("goodsNum", 1);

        goodsKgs = intent.getDoubleExtra("goodsKgs", 0);
        goodsCmb = intent.getDoubleExtra("goodsCmb", 0);
        packageTypeName = intent.getStringExtra("packageTypeName");
        packageTypeId = intent.getStringExtra("packageTypeId");
        isDanger = intent.getIntExtra("isDanger", 0);
        goodsIMDG = intent.getStringExtra("goodsIMDG");
        goodsLeibie = intent.getStringExtra("goodsLeibie");
        goodsLhgbh = intent.getStringExtra("goodsLhgbh");
        isFrozen = intent.getIntExtra("isFrozen", 0);
        tempUnit = intent.getStringExtra("tempUnit");
        goodsTemp = intent.getStringExtra("goodsTemp");
        // -11111.11111 marks an unset ventilation value
        goodsTFD = intent.getDoubleExtra("goodsTFD", -11111.11111);
        isPreCool = intent.getIntExtra("isPreCool", 0);
        isPTIOK = intent.getIntExtra("isPTIOK", 0);
        int_precious = intent.getIntExtra("precious", 0);
        if (!TextUtils.isEmpty(str_goodsName))
            txt_goodsname.setText(str_goodsName);
        if (!TextUtils.isEmpty(str_goodsType))
            txt_goodsType.setText(str_goodsType);
        if (goodsNum != 0) {
            txt_goods_number.setText(goodsNum + "");
        }
        // Weight and volume of 0 are treated as not entered. Other values are formatted by
        // MyUtils.doubleTrans before they are shown.
        if(goodsKgs != 0){
            txt_goods_kgs.setText(MyUtils.doubleTrans(goodsKgs));
        }
        if(goodsCmb != 0){
            txt_goods_cmb.setText(MyUtils.doubleTrans(goodsCmb));
        }

        // The package name is shown only when a package id is present. A name without an id is not
        // displayed.
        if (!TextUtils.isEmpty(packageTypeId))
            txt_goods_pack.setText(packageTypeName);
        // setChecked fires onCheckedChanged only when the state changes. Here the listener sets
        // the same isDanger and visibility again, so both paths agree.
        if (isDanger == 1) {
            lay_danger.setVisibility(View.VISIBLE);
            check_danger.setChecked(true);
        } else {
            lay_danger.setVisibility(View.GONE);
            check_danger.setChecked(false);
        }
        if (!TextUtils.isEmpty(goodsIMDG))
            txt_goods_imdg.setText(goodsIMDG);
        if (!TextUtils.isEmpty(goodsLeibie))
            txt_goods_leibie.setText(goodsLeibie);
        if (!TextUtils.isEmpty(goodsLhgbh))
            txt_goods_lhgbh.setText(goodsLhgbh);

        // Checking check_cold runs the listener, which reads boxType from the same Intent. When
        // boxType is not "RH", that unchecks the box, resets isFrozen to 0 and shows a toast, even
        // though the extra said 1.
        if (isFrozen == 1){
            check_cold.setChecked(true);
            lay_cold.setVisibility(View.VISIBLE);
        }else{
            check_cold.setChecked(false);
            lay_cold.setVisibility(View.GONE);
        }
        // tempUnit "0" selects the Fahrenheit button and "1" the Celsius button. Checking the
        // button also runs the RadioGroup listener, which writes tempUnit again. Any other value
        // selects no button and keeps the raw extra.
        if ("0".equals(tempUnit)) {
            txt_temp_du.setText("华氏度（°F）");
            ((RadioButton) findViewById(R.id.red_hsd)).setChecked(true);
        } else if ("1".equals(tempUnit)) {
            txt_temp_du.setText("摄氏度（℃）");
            ((RadioButton) findViewById(R.id.red_ssd)).setChecked(true);
        }
        if (!TextUtils.isEmpty(goodsTemp))
            txt_temp.setText(goodsTemp);
        // An exact comparison with the unset value decides whether the ventilation field is
        // filled.
        if(goodsTFD != -11111.11111){
            txt_tfd.setText(MyUtils.doubleTrans(goodsTFD));
        }
        if (isPreCool == 1){
            check_PreCool.setChecked(true);
        }else{
            check_PreCool.setChecked(false);
        }
        if (isPTIOK == 1){
            check_ptiok.setChecked(true);
        }else{
            check_ptiok.setChecked(false);
        }
        // "1" maps to index 1 and "2" to index 2. Anything else, including a missing extra, maps
        // to 0. The index selects the label from MyUtils.COLD_STOREAGE_TYPE_LIST_STR.
        String CFTemperatureType = intent.getStringExtra("CFTemperatureType");
        if("1".equals(CFTemperatureType)){
            coldStoreageType = 1;
        }else if("2".equals(CFTemperatureType)){
            coldStoreageType = 2;
        }else{
            coldStoreageType = 0;
        }
        txt_cold_.setText(MyUtils.COLD_STOREAGE_TYPE_LIST_STR[coldStoreageType]);
        // When CFPlugin is 1, the listener makes lay_electricity visible. When it is 0 the box is
        // already unchecked, so no callback fires and the section keeps its layout visibility.
        isElectricity = intent.getIntExtra("CFPlugin", 0);
        if(isElectricity == 1){
            check_electricity.setChecked(true);
        }else{
            check_electricity.setChecked(false);
        }
        // Plug types "1" to "3" map to the same index and anything else to 0. That index both
        // labels txt_electricity_type and is what submit sends back.
        String CFPluginType = intent.getStringExtra("CFPluginType");
        if("1".equals(CFPluginType)){
            checkElectricityType = 1;
        }else if("2".equals(CFPluginType)){
            checkElectricityType = 2;
        }else if("3".equals(CFPluginType)){
            checkElectricityType = 3;
        }else{
            checkElectricityType = 0;
        }
        txt_electricity_type.setText(MyUtils.PLUG_TYPE_LIST_STR[checkElectricityType]);

        String CFCoolRemark = intent.getStringExtra("CFCoolRemark");
        if(!TextUtils.isEmpty(CFCoolRemark)){
            txt_cf_cool_remark.setText(CFCoolRemark);
        }
        String dangerousRemark = intent.getStringExtra("DangerousRemark");
        if(!TextUtils.isEmpty(dangerousRemark)){
            txt_dangerous_remark.setText(dangerousRemark);
        }
        // Each local/server path pair is read, and then the matching attachment row is redrawn
        // from the local path alone.
        CFGuaranteeLocal = intent.getStringExtra("CFGuaranteeLocal");
        CFGuarantee = intent.getStringExtra("CFGuarantee");
        setFileNameLayout(CFGuaranteeRequest);
        DangerousDesFileLocal = intent.getStringExtra("DangerousDesFileLocal");
        DangerousDesFile = intent.getStringExtra("DangerousDesFile");
        setFileNameLayout(DangerousDesRequest);
        DangerousDeclarationFileLocal = intent.getStringExtra("DangerousDeclarationFileLocal");
        DangerousDeclarationFile = intent.getStringExtra("DangerousDeclarationFile");
        setFileNameLayout(DangerousDeclarationRequest);
    }

    /**
     * Redraws one attachment row from its local path. Empty or null hides the row and sets the
     * label to "添加". Otherwise the row is shown, the label becomes "更改" and the file name is
     * displayed.
     */
    private void setFileNameLayout(int requestCode) {
        if(requestCode == CFGuaranteeRequest){
            if(MyUtils.isTextEmpty(CFGuaranteeLocal)){
                txt_add_cf_guarantee.setText("添加");
                ll_cf_guarantee.setVisibility(View.GONE);
                txt_cf_guarantee.setText("");
            }else{
                txt_add_cf_guarantee.setText("更改");
                ll_cf_guarantee.setVisibility(View.VISIBLE);
                // The text after the last separator is shown, so "/sdcard/docs/a.pdf" displays
                // "a.pdf". A path without a separator gives lastIndexOf -1, +1 = 0, and the whole
                // string is shown.
                txt_cf_guarantee.setText(CFGuaranteeLocal.substring(CFGuaranteeLocal.lastIndexOf(File.separator)+1));
            }
        }else if(requestCode == DangerousDesRequest){
            if(MyUtils.isTextEmpty(DangerousDesFileLocal)){
                txt_add_dangerous_des.setText("添加");
                ll_dangerous_des.setVisibility(View.GONE);
                txt_dangerous_des.setText("");
            }else{
                txt_add_dangerous_des.setText("更改");
                ll_dangerous_des.setVisibility(View.VISIBLE);
                txt_dangerous_des.setText(DangerousDesFileLocal.substring(DangerousDesFileLocal.lastIndexOf(File.separator)+1));
            }
        }else{
            if(MyUtils.isTextEmpty(DangerousDeclarationFileLocal)){
                txt_add_dangerous_declaration.setText("添加");
                ll_dangerous_declaration.setVisibility(View.GONE);
                txt_dangerous_declaration.setText("");
            }else{
                txt_add_dangerous_declaration.setText("更改");
                ll_dangerous_declaration.setVisibility(View.VISIBLE);
                txt_dangerous_declaration.setText(DangerousDeclarationFileLocal.substring(DangerousDeclarationFileLocal.lastIndexOf(File.separator)+1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_save:
                submit();
                break;
            case R.id.rel_goodsname:
                // Calling show() only when the dialog is not already showing means a repeated tap
                // does not show it twice.
                if (!shengDialog.isShowing())
                    shengDialog.show();
                break;
            case R.id.rel_package:
                if (alertDialog != null && !alertDialog.isShowing())
                    alertDialog.show();
                break;
            // The picker result comes back through onActivityResult with this request code. The
            // filter accepts only those extensions written fully lower- or upper-case, so a name
            // ending ".Pdf" is not listed. Directories stay listed and hidden files are shown.
            case R.id.txt_add_dangerous_des:
                new MaterialFilePicker().withActivity(this)
                        .withRequestCode(DangerousDesRequest)
                        .withFilterDirectories(false)
                        .withFilter(Pattern.compile(".*\\.(PDF|pdf|doc|DOC|docx|DOCX|bmp|BMP|jpeg|JPEG|jpg|JPG|png|PNG)$"))
                        .withHiddenFiles(true)
                        .start();
                break;
            case R.id.txt_dangerous_declaration:
                // A null intent from FileUtils.openFile is taken to mean the file is gone. The
                // code then shows a toast and reuses the close-icon branch to clear both paths and
                // hide the row.
                intent = FileUtils.openFile(DangerousDeclarationFileLocal);
                if(intent != null)
                    startActivity(intent);
                else{
                    ProjectUtil.showTextToast(this, "文件已被删除");
                    onClick(img_close_dangerous_declaration);
                }
                break;
            case R.id.ll_electricity_type:
                choosePlugTypeDialog();
                break;
            case R.id.txt_cf_guarantee:
                intent = FileUtils.openFile(CFGuaranteeLocal);
                if(intent != null)
                    startActivity(intent);
                else{
                    ProjectUtil.showTextToast(this, "文件已被删除");
                    onClick(img_close_cf_guarantee);
                }
                break;
            case R.id.txt_dangerous_des:
                intent = FileUtils.openFile(DangerousDesFileLocal);
                if(intent != null)
                    startActivity(intent);
                else{
                    ProjectUtil.showTextToast(this, "文件已被删除");
                    onClick(img_close_dangerous_des);
                }
                break;
            // Both the local and the server path are cleared, so the next submit sends empty
            // values for this attachment.
            case R.id.img_close_dangerous_des:
                DangerousDesFileLocal = "";
                DangerousDesFile = "";
                setFileNameLayout(DangerousDesRequest);
                break;
            case R.id.txt_add_dangerous_declaration:
                new MaterialFilePicker().withActivity(this)
                        .withRequestCode(DangerousDeclarationRequest)
                        .withFilterDirectories(false)
                        .withFilter(Pattern.compile(".*\\.(PDF|pdf|doc|DOC|docx|DOCX|bmp|BMP|jpeg|JPEG|jpg|JPG|png|PNG)$"))
                        .withHiddenFiles(true)
                        .start();
                break;
            case R.id.img_close_dangerous_declaration:
                DangerousDeclarationFileLocal = "";
                DangerousDeclarationFile = "";
                setFileNameLayout(DangerousDeclarationRequest);
                break;
            // Opens the cold-temperature chooser. Its selected index is stored in
            // coldStoreageType.
            case R.id.ll_cold_:
                chooseColdTypeDialog();
                break;
            case R.id.txt_add_cf_guarantee:
                new MaterialFilePicker().withActivity(this).withRequestCode(CFGuaranteeRequest)
                        .withFilterDirectories(false)
                        .withFilter(Pattern.compile(".*\\.(PDF|pdf|doc|DOC|docx|DOCX|bmp|BMP|jpeg|JPEG|jpg|JPG|png|PNG)$"))
                        .withHiddenFiles(true)
                        .start();
                break;
            case R.id.img_close_cf_guarantee:
                CFGuaranteeLocal = "";
                CFGuarantee = "";
                setFileNameLayout(CFGuaranteeRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Index into MyUtils.COLD_STOREAGE_TYPE_LIST_STR, set from the extras or the chooser. Index 0
     * is sent back as an empty CFTemperatureType.
     */
    private int coldStoreageType;

    /**
     * The tapped position is stored directly, so the order of COLD_STOREAGE_TYPE_LIST_STR defines
     * the codes submit sends. For example, the third item becomes "2".
     */
    private void chooseColdTypeDialog() {
        new AlertDialog.Builder(this).setTitle("要求冷藏温度").setItems(MyUtils.COLD_STOREAGE_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                coldStoreageType = i;
                txt_cold_.setText(MyUtils.COLD_STOREAGE_TYPE_LIST_STR[coldStoreageType]);
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * Same pattern as the cold chooser. The tapped position becomes checkElectricityType and then
     * the CFPluginType code sent by submit.
     */
    private void choosePlugTypeDialog() {
        new AlertDialog.Builder(this).setTitle("选择插电类型").setItems(MyUtils.PLUG_TYPE_LIST_STR, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                checkElectricityType = i;
                txt_electricity_type.setText(MyUtils.PLUG_TYPE_LIST_STR[checkElectricityType]);
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * Validates the numeric fields in order and returns at the first one that fails to parse,
     * leaving the screen open. A blank field keeps the value already held, so clearing the count
     * field returns the old goodsNum.
     */
    private void submit() {
        TextUtils.isEmpty(str_goodsId);
        if (!TextUtils.isEmpty(txt_goods_number.getText().toString().trim())) {
            try {
                // Integer.parseInt rejects decimals and text, so "2.5" shows the count toast and
                // submit stops there.
                goodsNum = Integer.parseInt(txt_goods_number.getText().toString().trim());
            } catch (Exception e) {
                ProjectUtil.showTextToast(this, "请填写正确格式的货物数量");
                return;
            }
        }

        if (!TextUtils.isEmpty(txt_goods_kgs.getText().toString().trim())) {
            try {
                goodsKgs = Double.parseDouble(txt_goods_kgs.getText().toString().trim());
            } catch (Exception e) {
                ProjectUtil.showTextToast(this, "请填写正确格式的货物毛重");
                return;
            }
        }

        if (!TextUtils.isEmpty(txt_goods_cmb.getText().toString().trim())) {
            try {
                goodsCmb = Double.parseDouble(txt_goods_cmb.getText().toString().trim());
            } catch (Exception e) {
                ProjectUtil.showTextToast(this, "请填写正确格式的货物体积");
                return;
            }
        }

        // A missing package id is normalised so the result never carries null for the package id
        // or name.
        if (TextUtils.isEmpty(packageTypeId)) {
            packageTypeId = "";
            packageTypeName = "";
        }
        // When the temperature field is blank, goodsTemp keeps the value read from the Intent.
        if (!TextUtils.isEmpty(txt_temp.getText().toString().trim())) {
            try {
                goodsTemp = txt_temp.getText().toString().trim();
                // only validates the format; the text itself is kept
                Double.parseDouble(goodsTemp);
            } catch (Exception e) {
                ProjectUtil.showTextToast(this, "请填写正确格式的温度");
                return;
            }
        }
        // "12.5" becomes 12.5. Unlike the other numeric fields, a blank field here resets goodsTFD
        // to the unset value instead of keeping the old one.
        if (!TextUtils.isEmpty(txt_tfd.getText().toString().trim())) {
            try {
                goodsTFD = Double.parseDouble(txt_tfd.getText().toString().trim());
            } catch (Exception e) {
                ProjectUtil.showTextToast(this, "请填写正确格式的通风度");
                return;
            }
        } else{
            goodsTFD = -11111.11111;
        }
        // The result carries every key whether or not its section is on, so the caller can read
        // them all without checking for presence.
        Intent intent = new Intent();
        intent.putExtra("str_goodsId", str_goodsId);
        intent.putExtra("precious", int_precious);
        intent.putExtra("str_goodsName", str_goodsName);
        intent.putExtra("str_goodsType", str_goodsType);
        intent.putExtra("goodsNum", goodsNum);
        intent.putExtra("goodsKgs", goodsKgs);
        intent.putExtra("goodsCmb", goodsCmb);
        intent.putExtra("packageTypeId", packageTypeId);
        intent.putExtra("packageTypeName", packageTypeName);
        intent.putExtra("isDanger", isDanger);
        // Dangerous-goods text is read from the edit fields only when the danger box is checked.
        // Otherwise every dangerous key is sent empty, so stale values typed earlier are dropped.
        if(isDanger == 1){
            if (!TextUtils.isEmpty(txt_goods_imdg.getText().toString().trim())) {
                intent.putExtra("goodsIMDG", txt_goods_imdg.getText().toString().trim());
            }else{
                intent.putExtra("goodsIMDG", "");
            }

            if (!TextUtils.isEmpty(txt_goods_leibie.getText().toString().trim())) {
                intent.putExtra("goodsLeibie", txt_goods_leibie.getText().toString().trim());
            }else{
                intent.putExtra("goodsLeibie", "");
            }

            if (!TextUtils.isEmpty(txt_goods_lhgbh.getText().toString().trim())) {
                intent.putExtra("goodsLhgbh", txt_goods_lhgbh.getText().toString().trim());
            }else{
                intent.putExtra("goodsLhgbh", "");
            }

            if (!TextUtils.isEmpty(txt_dangerous_remark.getText().toString().trim())) {
                intent.putExtra("DangerousRemark", txt_dangerous_remark.getText().toString().trim());
            }else{
                intent.putExtra("DangerousRemark", "");
            }
            intent.putExtra("DangerousDesFileLocal", DangerousDesFileLocal);
            intent.putExtra("DangerousDeclarationFileLocal", DangerousDeclarationFileLocal);
            intent.putExtra("DangerousDesFile", DangerousDesFile);
            intent.putExtra("DangerousDeclarationFile", DangerousDeclarationFile);
        }else{
            intent.putExtra("goodsIMDG", "");
            intent.putExtra("goodsLeibie", "");
            intent.putExtra("goodsLhgbh", "");
            intent.putExtra("DangerousRemark", "");
            intent.putExtra("DangerousDesFile", "");
            intent.putExtra("DangerousDeclarationFile", "");
            intent.putExtra("DangerousDesFileLocal", "");
            intent.putExtra("DangerousDeclarationFileLocal", "");
        }
        intent.putExtra("isFrozen", isFrozen);
        // With cold storage on, the unit, temperature, ventilation, pre-cool, PTI, attachment and
        // plug values are sent. With it off, the else branch sends fixed empty or zero values.
        if(isFrozen == 1){
            // A null or empty tempUnit, meaning neither radio button was chosen, is sent as "".
            if (!TextUtils.isEmpty(tempUnit)) {
                intent.putExtra("tempUnit",  tempUnit);
            } else {
                intent.putExtra("tempUnit",  "");
            }
            intent.putExtra("goodsTemp",  goodsTemp);
            intent.putExtra("goodsTFD",  goodsTFD);
            intent.putExtra("isPreCool",  isPreCool);
            intent.putExtra("isPTIOK",  isPTIOK);

            // Index 0 means no cold-temperature choice and is sent as "". Index 1 is sent as "1",
            // and so on.
            if(coldStoreageType == 0){
                intent.putExtra("CFTemperatureType", "");
            }else{
                intent.putExtra("CFTemperatureType", coldStoreageType+"");
            }
            intent.putExtra("CFGuaranteeLocal", CFGuaranteeLocal);
            intent.putExtra("CFGuarantee", CFGuarantee);
            intent.putExtra("CFPlugin", isElectricity);

            // The plug type is sent only when plug-in is on and a non-zero type is chosen. In
            // every other case it is sent as "".
            if(isElectricity == 1){
                if(checkElectricityType == 0){
                    intent.putExtra("CFPluginType", "");
                }else{
                    intent.putExtra("CFPluginType", checkElectricityType+"");
                }
            }else{
                intent.putExtra("CFPluginType", "");
            }
            if (!TextUtils.isEmpty(txt_cf_cool_remark.getText().toString().trim())) {
                intent.putExtra("CFCoolRemark", txt_cf_cool_remark.getText().toString().trim());
            }else{
                intent.putExtra("CFCoolRemark", "");
            }
        }else{
            intent.putExtra("tempUnit", "");
            intent.putExtra("goodsTemp", 0);
            intent.putExtra("goodsTFD", -11111.11111);
            intent.putExtra("isPreCool", 0);
            intent.putExtra("isPTIOK", 0);
            intent.putExtra("CFTemperatureType", "");
            intent.putExtra("CFGuarantee", "");
            intent.putExtra("CFGuaranteeLocal", "");
            intent.putExtra("CFPlugin", 0);
            intent.putExtra("CFCoolRemark", "");
            intent.putExtra("CFPluginType", "");
        }
        // The result is delivered only through this path. A parse failure above returns before it,
        // so nothing is sent back.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("确定离开此页").setMessage("是否保存信息？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submit();
                    }
                }).setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_danger:
                if (isChecked) {
                    isDanger = 1;
                    lay_danger.setVisibility(View.VISIBLE);
                } else {
                    isDanger = 0;
                    lay_danger.setVisibility(View.GONE);
                }
                break;
            case R.id.check_cold:
                // boxType is reread from the launching intent on every toggle, and only "RH" in
                // any letter case allows cold storage. In the other branch isFrozen is reset to 0,
                // and the setChecked(false) call re-enters this listener with isChecked
                // false.
                String boxType = getIntent().getStringExtra("boxType");
                // equalsIgnoreCase also treats a null boxType as not "RH".
                if("RH".equalsIgnoreCase(boxType)){
                    if (isChecked) {
                        isFrozen = 1;
                        lay_cold.setVisibility(View.VISIBLE);
                    } else {
                        isFrozen = 0;
                        lay_cold.setVisibility(View.GONE);
                    }
                }else{
                    isFrozen = 0;
                    check_cold.setChecked(false);
                    ProjectUtil.showTextToast(this, "非RH柜不能选择冷藏信息");
                }
                break;
            case R.id.check_PreCool:
                if (isChecked) {
                    isPreCool = 1;
                } else {
                    isPreCool = 0;
                }
                break;
            case R.id.check_ptiok:
                if (isChecked) {
                    isPTIOK = 1;
                } else {
                    isPTIOK = 0;
                }
                break;
            // This case has no break, so it falls through into default, which only breaks.
            case R.id.check_electricity:
                if(isChecked){
                    isElectricity = 1;
                    lay_electricity.setVisibility(View.VISIBLE);
                }else{
                    isElectricity = 0;
                    lay_electricity.setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    /**
     * Bound in initViews. Its listener writes tempUnit and the unit label.
     */
    private RadioGroup radiogroup_tempdw;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.red_ssd:
                txt_temp_du.setText("摄氏度（℃）");
                tempUnit = "1";
                break;
            case R.id.red_hsd:
                tempUnit = "0";
                txt_temp_du.setText("华氏度（°F）");
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {

                // Key under which the picker returns the chosen file's absolute path.
                final String filePath = data.getStringExtra("result_file_path");
                if (!TextUtils.isEmpty(filePath)) {
                    // requestCode is final so each callback redraws the row it belongs to. Any
                    // code other than 1 or 2 goes to the declaration upload.
                    if(requestCode == CFGuaranteeRequest){
                        showProgressDialog("正在上传冷藏品保函...");
                        NetUtil.getInstance().sendFilePost(this, uploadFile + "sendGuaranteeFile",
                                filePath, null, new HttpResponseHanderImpl() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        super.onSuccess(response);
                                        dissmissProgress();
                                        // JSONObject.optInt returns 0 when "code" is missing, so
                                        // such a response is also taken as success. optString then
                                        // gives "" for a missing "path".
                                        if (response.optInt("code") == 0) {
                                            CFGuarantee = response.optString("path");
                                            CFGuaranteeLocal = filePath;
                                            setFileNameLayout(requestCode);
                                        }
                                    }

                                    @Override
                                    public void onFaile(String error) {
                                        super.onFaile(error);
                                        dissmissProgress();
                                    }
                                });
                    }else if(requestCode == DangerousDesRequest){
                        // Same flow as the guarantee upload, using the explain-file endpoint and
                        // the dangerous-description fields.
                        showProgressDialog("正在上传危险品说明书...");
                        NetUtil.getInstance().sendFilePost(this, uploadFile + "sendDangerExplainFile",
                                filePath, null, new HttpResponseHanderImpl() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        super.onSuccess(response);
                                        dissmissProgress();
                                        if (response.optInt("code") == 0) {
                                            DangerousDesFile = response.optString("path");
                                            DangerousDesFileLocal = filePath;
                                            setFileNameLayout(requestCode);
                                        }
                                    }

                                    @Override
                                    public void onFaile(String error) {
                                        super.onFaile(error);
                                        dissmissProgress();
                                    }
                                });
                    }else{
                        // Same flow again, using the declaration endpoint and the declaration
                        // fields.
                        showProgressDialog("正在上传危险品货物申报单...");
                        NetUtil.getInstance().sendFilePost(this, uploadFile + "sendDangerDeclaraFile",
                                filePath, null, new HttpResponseHanderImpl() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        super.onSuccess(response);
                                        dissmissProgress();
                                        if (response.optInt("code") == 0) {
                                            DangerousDeclarationFile = response.optString("path");
                                            DangerousDeclarationFileLocal = filePath;
                                            setFileNameLayout(requestCode);
                                        }
                                    }

                                    @Override
                                    public void onFaile(String error) {
                                        super.onFaile(error);
                                        dissmissProgress();
                                    }
                                });
                    }
                }
            }
        }
    }
}
