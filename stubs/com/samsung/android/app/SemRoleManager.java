// Stand-in for the vendor's role manager: hands on to stock Android's RoleManager.
package com.samsung.android.app;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.UserHandle;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SemRoleManager {
    private final RoleManager roleManager;

    public SemRoleManager(Context context) {
        roleManager = context.getSystemService(RoleManager.class);
    }

    public void addRoleHolderAsUser(String roleName, String packageName, int flags, UserHandle user,
            Executor executor, Consumer<? super Boolean> callback) {
        roleManager.addRoleHolderAsUser(roleName, packageName, flags, user, executor, callback::accept);
    }

    public void removeRoleHolderAsUser(String roleName, String packageName, int flags, UserHandle user,
            Executor executor, Consumer<? super Boolean> callback) {
        roleManager.removeRoleHolderAsUser(roleName, packageName, flags, user, executor, callback::accept);
    }

    public List<String> getRoleHolders(String roleName) {
        return roleManager.getRoleHolders(roleName);
    }
}
