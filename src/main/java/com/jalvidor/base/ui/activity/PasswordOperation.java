package com.jalvidor.base.ui.activity;

// 修改密码-忘记密码
enum PasswordOperation {
    /**
     * Chooses which password flow a screen runs.
     */
    FORGET_PWD, // 忘记密码
    CHANGE_PWD // 修改密码
}
