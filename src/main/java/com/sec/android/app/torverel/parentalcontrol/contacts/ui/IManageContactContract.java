/*
 * Pairs the interfaces for a contact list screen: the presenter loads, adds, deletes and replaces
 * contacts and opens the picker or the editor. The view shows the list, the picker and the editor,
 * and hears when an import or an edit is done.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui;

import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.ui.BasePresenter;
import com.sec.garririo.ui.BaseView;

import java.util.List;

public class IManageContactContract {
    interface Presenter extends BasePresenter {
        void addContacts(List<ContactKid> contacts);

        void attachView(View view);

        void deleteContacts(List<Long> idList);

        void detachView();

        void loadContacts();

        void openContactEditor(ContactKid kidContact);

        void openContactPicker();

        void replaceContacts(List<ContactKid> contacts, boolean isPermissionRevoked);
    }

    interface View extends BaseView<Presenter> {
        void onEditCompleted();

        /**
         * The size argument reports how many contacts the import handled.
         */
        void onImportCompleted(int size);

        void showContactEditor(ContactKid kidContact);

        void showContactPicker();

        void showContacts(List<ContactKid> contacts);
    }
}
