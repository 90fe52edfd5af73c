/*
 * Reads every phone entry from the device contacts as name and number pairs, then filters and
 * rewrites them. getContacts queries the phone-data table and returns one Contact per row, so a
 * person with several numbers yields several entries. getNormalizedContacts builds on that list:
 * it strips non-digits, drops numbers that are too short or start with zero, and replaces the rest
 * with a salted double hash.
 */
package com.calravo.chuchupai.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.priletor.security.encryption.EncryptionHelper;
import com.calravo.core.utils.hash.HashUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtils {

    private static final String TAG = "ContactUtils";
    
    /**
     * 联系人信息对象
     */
    public static class Contact implements Serializable {
        private static final long serialVersionUID = 8283895770223315088L;
        
        private String phone_name;
        private String phone_code;

        public String getPhone_name() {
            return phone_name;
        }

        public void setPhone_name(String phone_name) {
            this.phone_name = phone_name;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

    }
    
    /**
     * 获取联系人信息列表
     */
    public static List<Contact> getContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();
        // The projection holds only the display name and the number, so column 0 below is the name
        // and column 1 is the number. A null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    String name = cursor.getString(0);
                    String contactNumber = cursor.getString(1);
                    contact.setPhone_name(name);
                    contact.setPhone_code(contactNumber);
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;

    }

    /**
     * Keeps contacts whose number has at least 11 digits and does not start with 0;
     * their last 11 digits are replaced by a salted double hash.
     */
    public static List<Contact> getNormalizedContacts(Context context) {
        List<Contact> contacts = getContacts(context);
        List<Contact> invalidContacts = new ArrayList<Contact>();
        for (Contact contact : contacts) {
            // Contacts with an empty number are skipped rather than marked invalid, so they stay
            // in the returned list with their empty number.
            if (TextUtils.isEmpty(contact.getPhone_code())) {
                continue;
            }
            Pattern p = Pattern.compile("\\D");
            Matcher m = p.matcher(contact.getPhone_code());
            String phone_code = m.replaceAll("").trim();
            // For example, "+1 (555) 010-0199" strips to "15550100199", which has 11 digits and is
            // kept, while "555-0100" strips to 7 digits and is dropped.
            if (phone_code.length() < 11) {
                invalidContacts.add(contact);
            } else {
                // The zero test looks at the first digit of the whole stripped number, before it
                // is cut down to its last 11 digits.
                if (phone_code.charAt(0) != '0') {
                    phone_code = phone_code.substring(phone_code.length() - 11, phone_code.length());
                   
                    // The salt is appended to the last 11 digits and the result is hashed; the
                    // same salt is then appended to that hash and it is hashed again. The final
                    // value replaces the number in place on the Contact object returned by
                    // getContacts.
                    phone_code += EncryptionHelper.getSecret("PHONE_NUMBER_SALT");
                    phone_code = HashUtils.hash(phone_code);
                    phone_code += EncryptionHelper.getSecret("PHONE_NUMBER_SALT");
                    phone_code = HashUtils.hash(phone_code);
                    contact.setPhone_code(phone_code);
                } else {
                    invalidContacts.add(contact);
                }
            }
        }
        // Contact does not override equals, so removeAll matches and removes exactly the instances
        // collected above.
        contacts.removeAll(invalidContacts);
        return contacts;
    }
}
