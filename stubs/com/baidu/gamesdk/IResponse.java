// Stand-in for the platform game SDK's result callback (the SDK is not here).
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
