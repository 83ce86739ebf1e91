package callback;

import com.belvelor.android.us.room.entity.AddressBookEntity;

/**
 * Told when a contact row of a picker list is checked or unchecked, with the row's new state.
 */
public interface OnItemCheckedListener {
    void onItemChecked(boolean checked, AddressBookEntity item, int position);
}
