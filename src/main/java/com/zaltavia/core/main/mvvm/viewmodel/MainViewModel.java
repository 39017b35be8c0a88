/*
 * Exposes server data to the UI as one SingleLiveEvent per response type, filled by request
 * methods that call the MainApi model. Each requestX subscribes to an observable from mModel and
 * registers this view model through doOnSubscribe. On onNext it casts the raw Object to the
 * expected RespDTO shape, then posts either rsp.data or rsp.data.getBusData() to the matching
 * event. Events other than indexV3 and luckBag start null and are assigned only in their getters,
 * so requestX relies on getX having run first, or postValue would be called on null.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.mvvm.model.MainApi;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.LuckBagData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData;
import com.zaltavia.frame.api.bean.ZbUserVipInfoData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.frame.common.mvvm.BaseObserver;

import org.jetbrains.annotations.NotNull;

public class MainViewModel extends BaseViewModel<MainApi> {

    /**
     * Created eagerly and public, unlike the other events, so requestIndexV3 and requestLuckBag
     * can post even before any getter runs; their getters still pass the current instance through
     * createLiveData and store what it returns.
     */
    public SingleLiveEvent<IndexV3Data> indexV3 = new SingleLiveEvent<>();
    public SingleLiveEvent<LuckBagData> luckBag = new SingleLiveEvent<>();
    /**
     * Left null here; the only assignment is in the matching getter below.
     */
    private SingleLiveEvent<Integer> badgeCount;
    private SingleLiveEvent<UserBaseInfoRsp.BusData> userBaseInfo;
    private SingleLiveEvent<ZbUserVipInfoData> vipInfo;
    private SingleLiveEvent<ZbRecommendOneInfoData> recommendOneInfo;
    private SingleLiveEvent<UpdateVersionData.BusData> updateVersion;
    private SingleLiveEvent<NewUserPackageData.BusData> newUserPackage;

    public MainViewModel(@NonNull Application application, MainApi model) {
        super(application, model);
    }

    /**
     * Each getter passes the current field to createLiveData and writes the result back into the
     * field, which is the instance the request callbacks post to.
     */
    public SingleLiveEvent<Integer> getBadgeCount() {
        return badgeCount = createLiveData(badgeCount);
    }

    public SingleLiveEvent<UserBaseInfoRsp.BusData> getUserBaseInfo() {
        return userBaseInfo = createLiveData(userBaseInfo);
    }

    public SingleLiveEvent<ZbUserVipInfoData> getVipInfo() {
        return vipInfo = createLiveData(vipInfo);
    }

    public SingleLiveEvent<ZbRecommendOneInfoData> getRecommendOneInfo() {
        return recommendOneInfo = createLiveData(recommendOneInfo);
    }

    public SingleLiveEvent<UpdateVersionData.BusData> getUpdateVersion() {
        return updateVersion = createLiveData(updateVersion);
    }

    public SingleLiveEvent<NewUserPackageData.BusData> getNewUserPackage() {
        return newUserPackage = createLiveData(newUserPackage);
    }

    public SingleLiveEvent<IndexV3Data> getIndexV3() {
        return indexV3 = createLiveData(indexV3);
    }

    public SingleLiveEvent<LuckBagData> getLuckBag() {
        return luckBag = createLiveData(luckBag);
    }

    public void requestUpdateVersion() {
        // doOnSubscribe(this) hands this view model to the subscribe hook; only onNext is
        // overridden, so errors and completion go to BaseObserver's own methods.
        mModel.getUpdateVersion().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                // Only the RespDTO class is checked at this cast; a data field of another type
                // fails with ClassCastException where rsp.data is read for getBusData().
                handleUpdateVersion((RespDTO<UpdateVersionData>) o);
            }

            public void handleUpdateVersion(RespDTO<UpdateVersionData> rsp) {
                updateVersion.postValue(rsp.data.getBusData());
            }
        });
    }

    public void requestUserBaseInfo() {
        mModel.getUserBaseInfo().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleUserBaseInfo((RespDTO<UserBaseInfoRsp>) o);
            }

            public void handleUserBaseInfo(RespDTO<UserBaseInfoRsp> rsp) {
                userBaseInfo.postValue(rsp.data.getBusData());
            }
        });
    }

    public void requestVipInfo(String time_stamp, int message_id) {
        // The two arguments go straight into a ZbUserVipInfoReq body, with no check made on them
        // here.
        mModel.getZbUserVipInfo(new ZbUserVipInfoReq(time_stamp, message_id)).doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleVipInfo((RespDTO<ZbUserVipInfoData>) o);
            }

            public void handleVipInfo(RespDTO<ZbUserVipInfoData> rsp) {
                // Unlike update version, user info and the new-user package, VIP info and the
                // recommendation post rsp.data itself rather than its getBusData().
                vipInfo.postValue(rsp.data);
            }
        });
    }

    public void requestRecommendOneInfo() {
        mModel.getZbRecommendOneInfo().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleRecommendOneInfo((RespDTO<ZbRecommendOneInfoData>) o);
            }

            public void handleRecommendOneInfo(RespDTO<ZbRecommendOneInfoData> rsp) {
                recommendOneInfo.postValue(rsp.data);
            }
        });
    }

    /**
     * 新人大礼包
     */
    public void requestNewUserPackage() {
        mModel.getNewUserPackage().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleNewUserPackage((RespDTO<NewUserPackageData>) o);
            }

            public void handleNewUserPackage(RespDTO<NewUserPackageData> rsp) {
                // Shares the newUserPackage event with requestNewUserPackageAgain, so an observer
                // cannot tell from the value which call produced it.
                newUserPackage.postValue(rsp.data.getBusData());
            }
        });
    }

    public void requestNewUserPackageAgain() {
        mModel.getNewUserPackageAgain().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleNewUserPackageAgain((RespDTO<NewUserPackageData>) o);
            }

            public void handleNewUserPackageAgain(RespDTO<NewUserPackageData> rsp) {
                newUserPackage.postValue(rsp.data.getBusData());
            }
        });
    }

    public void requestIndexV3() {
        mModel.getIndexV3().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(@NotNull Object o) {
                // Index and luck-bag responses nest the payload one level deeper, in a BusDataDTO,
                // whose getBusData() yields the value that is posted.
                handleIndexV3((RespDTO<BusDataDTO<IndexV3Data>>) o);
            }

            public void handleIndexV3(@NotNull RespDTO<BusDataDTO<IndexV3Data>> rsp) {
                indexV3.postValue(rsp.data.getBusData());
            }
        });
    }

    public void requestLuckBag() {
        mModel.getLuckBag().doOnSubscribe(this).subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleLuckBag((RespDTO<BusDataDTO<LuckBagData>>) o);
            }

            public void handleLuckBag(RespDTO<BusDataDTO<LuckBagData>> rsp) {
                luckBag.postValue(rsp.data.getBusData());
            }
        });
    }
}
