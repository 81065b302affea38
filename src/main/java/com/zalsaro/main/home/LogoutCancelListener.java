/*
 * Closes the logout confirmation dialog when NO is tapped, leaving the stored trips and print
 * items as they were.
 */
package com.zalsaro.main.home;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {


    final DrawerGroupClickListener groupListener;

    LogoutCancelListener(DrawerGroupClickListener drawerGroupClickListener) {
        groupListener = drawerGroupClickListener;
    }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }


}
