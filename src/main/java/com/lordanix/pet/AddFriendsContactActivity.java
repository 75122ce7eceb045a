/*
 * Reads every phone-number row from the device contacts provider, turns each into a ContractInfo
 * holding the name, the number and a pinyin key made from the name, sorts the list by that key and
 * shows it in a ListView through ContactAdapter. onCreate runs the query once, and when the result
 * is null or empty it shows a toast instead of setting an adapter.
 */
package com.lordanix.pet;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lordanix.pet.adapter.ContactAdapter;
import com.lordanix.pet.model.ContractInfo;
import com.lordanix.pet.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AddFriendsContactActivity extends BaseActivity {

    private ListView mListView;

    private ContactAdapter mAdapter;

    /**
     * Stays null when the pinyin conversion throws, which sends onCreate to the empty-list toast.
     */
    private ArrayList<ContractInfo> mContactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setHeadTitle("通讯录好友");

        mListView = (ListView) findViewById(R.id.listview);

        findViewById(R.id.btn_return).setOnClickListener(this);

        // A BadHanyuPinyinOutputFormatCombination from any single name aborts the whole load, not
        // just that row.
        try {
            mContactList = getPhoneContracts(this);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        if (mContactList != null && mContactList.size() > 0) {

            mAdapter = new ContactAdapter(this, mContactList);
            mListView.setAdapter(mAdapter);

        } else {
            showToast("通讯列表为空");
        }

    }

    /**
     * Queries the Phone table, so there is one row per phone number: a contact with two numbers
     * becomes two entries with the same name and key.
     */
    public ArrayList<ContractInfo> getPhoneContracts(Context mContext)
            throws BadHanyuPinyinOutputFormatCombination {
        ArrayList<ContractInfo> list = new ArrayList<ContractInfo>();
        ContentResolver resolver = mContext.getContentResolver();
        Cursor phoneCursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        // A null cursor skips the loop, so the method returns an empty list and the caller shows
        // the toast.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到联系人名称
                int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = phoneCursor.getString(nameIndex);

                String phoneNumber = phoneCursor.getString(
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // Rows without a number are dropped before the name is converted, so they never
                // reach the sort.
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                String nameKey = PinyinUtils.chineneToSpell(name);

                ContractInfo contractInfo = new ContractInfo();
                contractInfo.setName(name);
                contractInfo.setPhoneNumber(phoneNumber);
                contractInfo.setNameKey(nameKey);
                list.add(contractInfo);
            }

            phoneCursor.close();
        }

        // Orders entries by String.compareTo on the pinyin key, comparing UTF-16 character values,
        // so upper-case keys sort before lower-case ones.
        Collections.sort(list, new Comparator<ContractInfo>() {

            @Override
            public int compare(ContractInfo lhs, ContractInfo rhs) {
                return lhs.getNameKey().compareTo(rhs.getNameKey());
            }
        });

        return list;
    }

    @Override
    public void onClick(View v) {
        // No case matches here, so every click, including the return button, is handled by
        // BaseActivity.onClick.
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);

    }

}
