/*
 * Reuses the two-tab page of LeaseClientRegisterActivity for call and visit records, replacing
 * only the title and the tab fragments.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.support.v4.app.Fragment;

import com.galnolix.app.jqsoftapp.ui.property.fragment.LeaseCallCompanyFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.LeaseCallPersonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 来电来访，按个人客户和企业客户选择客户查看记录
 */
public class LeaseCallActivity extends LeaseClientRegisterActivity {

    @Override
    protected String getTitleText() {
        return "来电来访";
    }

    @Override
    protected List<Fragment> getTabFragments() {
        // Order must match the inherited titles: person first, then company.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new LeaseCallPersonFragment());
        fragmentList.add(new LeaseCallCompanyFragment());
        return fragmentList;
    }
}
