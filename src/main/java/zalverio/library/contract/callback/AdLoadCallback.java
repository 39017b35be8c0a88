/*
 * Receives the result of an ad load: the parsed AdData or an error text.
 */
package zalverio.library.contract.callback;

import zalverio.library.contract.data.AdData;

public interface AdLoadCallback {

    /** 广告请求成功（广告数据已解析并通过校验） */
    void onSuccess(AdData adData);

    /** 广告请求失败或无可用广告填充 */
    void onFailed(String error);
}
