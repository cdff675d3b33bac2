package com.syledor.tools.net.okhttp;

/**
 * The request a failed call was, so handleRequestError can retry it the same way.
 */
enum OkTkAjaxAction$Action {
    GetObject, SyncGetObject, GetArray, PostObject, PostArray, DeleteObject, PutObject
}
