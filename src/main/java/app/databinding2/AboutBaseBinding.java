package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;

import install.UpdateState;

/**
 * Base of the About screen's bindings (about_kids_home: AboutBinding, and AboutTorveRelBinding in
 * landscape). Its one variable, id 18, is the update state. The two bindings name some views
 * differently; each such view has each name here.
 */
public abstract class AboutBaseBinding extends ViewDataBinding {
    public final TextView appName;
    public final TextView appNameText;
    public final TextView versionText;
    /** The update button. */
    public final ConstraintLayout button;
    /** The update button's text. */
    public final TextView buttonText;
    public final TextView updateButtonText;
    public final TextView updateButton;
    /** The result of the check. */
    public final TextView statusText;
    public final TextView errorText;
    public final TextView disclaimer;
    public final TextView openSourceLicenses;
    public final SeslProgressBar checkingIndicator;
    public final SeslProgressBar progressView;
    /** The link shown in Brazil only. */
    public final TextView countryDeltaLink;
    public final TextView brazilNotice;
    public final TextView regionLayout;
    public final ConstraintLayout touchDelegateArea;
    /** What an update brings. */
    public final TextView updateDescription;
    public final TextView updateNotice;
    public final TextView updateArea;

    protected UpdateState state;
    protected UpdateState updateStatus;

    protected AboutBaseBinding(DataBindingComponent bindingComponent, View root, TextView appName,
            TextView versionText, ConstraintLayout button, TextView buttonText, TextView statusText,
            TextView disclaimer, TextView openSourceLicenses, SeslProgressBar checkingIndicator,
            TextView countryDeltaLink, ConstraintLayout touchDelegateArea, TextView updateDescription) {
        super((Object) bindingComponent, root, 0);
        this.appName = appName;
        this.appNameText = appName;
        this.versionText = versionText;
        this.button = button;
        this.buttonText = buttonText;
        this.updateButtonText = buttonText;
        this.updateButton = buttonText;
        this.statusText = statusText;
        this.errorText = statusText;
        this.disclaimer = disclaimer;
        this.openSourceLicenses = openSourceLicenses;
        this.checkingIndicator = checkingIndicator;
        this.progressView = checkingIndicator;
        this.countryDeltaLink = countryDeltaLink;
        this.brazilNotice = countryDeltaLink;
        this.regionLayout = countryDeltaLink;
        this.touchDelegateArea = touchDelegateArea;
        this.updateDescription = updateDescription;
        this.updateNotice = updateDescription;
        this.updateArea = updateDescription;
    }

    public static AboutBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.about_kids_home, parent, attachToParent);
    }

    /** The state last bound, or null before the first. */
    public UpdateState getStatus() {
        return state != null ? state : updateStatus;
    }

    public void setStatus(UpdateState status) {
        setVariable(18, status);
    }

    /** Set by AboutBinding. */
    public void setState(UpdateState state) {
        this.state = state;
    }

    /** Set by AboutTorveRelBinding. */
    public void setUpdateStatus(UpdateState status) {
        this.updateStatus = status;
    }
}
