// Stand-in for the Umeng update SDK's UpdateResponse: details of an update check (none is ever found here).
package com.umeng.update;

public class UpdateResponse {
}
