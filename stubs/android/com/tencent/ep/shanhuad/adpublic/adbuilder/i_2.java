// Stand-in for the Shanhu ad SDK's banner listener.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.view.View;

public interface i_2 {

    void onADShow();

    void onADClicked();

    void a(com.tencent.ep.shanhuad.a.a error);

    void b(View view);

    void onClose();
}
