/*
 * Retrofit declarations of the backend's HTTP endpoints, each method mapping one request to the
 * type its response is parsed into. Most return an RxJava Flowable and some an Observable.
 * getStsToken returns a plain Call, so OssTokenManager can run it synchronously with execute().
 * Request bodies are passed in as ready-built OkHttp RequestBody values, so each caller chooses
 * the encoding. Some routes are declared twice with different return types, so one endpoint can be
 * parsed into separate order or ad types.
 */
package com.belnoto.family.http;

import com.belnoto.family.bean.AppUpdateBean;
import com.belnoto.family.bean.BaseBean;
import com.belnoto.family.bean.FamFeedDTO;
import com.belnoto.family.bean.FeedDetailBean;
import com.belnoto.family.bean.FeedListBean;
import com.belnoto.family.bean.FoodDTO;
import com.belnoto.family.bean.KinsfolkListBean;
import com.belnoto.family.bean.MedicineVO;
import com.belnoto.family.bean.MessageDTO;
import com.belnoto.family.bean.NoticeDetailVO;
import com.belnoto.family.bean.NoticeListVO;
import com.belnoto.family.bean.NoticeVO;
import com.belnoto.family.bean.OrderAlipayDTO;
import com.belnoto.family.bean.OrderDTO;
import com.belnoto.family.bean.PhyListBean;
import com.belnoto.family.bean.PhysiologyDetailVO;
import com.belnoto.family.bean.RedDots;
import com.belnoto.family.bean.RewardDTO;
import com.belnoto.family.bean.StsTokenBean;
import com.belnoto.family.bean.StudentDetailBean;
import com.belnoto.family.bean.SystemNoticeVO;
import com.belnoto.family.bean.TokenBean;
import com.belnoto.family.bean.UnReadedCountBean;
import com.belnoto.family.bean.UserProfileBean;
import com.belnoto.family.bean.ZoneBean;
import com.belnoto.family.education.bean.AdDTO;
import com.belnoto.family.education.bean.CategoriesDTO;
import com.belnoto.family.education.bean.DircetoryDTO;
import com.belnoto.family.education.bean.EducationAreaDTO;
import com.belnoto.family.education.bean.FamEduDetailDTO;
import com.belnoto.family.education.bean.PlateDTO;
import com.belnoto.family.education.bean.ResDTO;
import com.belnoto.family.education.bean.SchoolListDTO;
import com.belnoto.family.education.bean.VideoHistoryDTO;
import com.belnoto.family.education.bean.VideoVO;
import com.belnoto.family.store.bean.CategoryProductDTO;
import com.belnoto.family.store.bean.HotProductDTO;
import com.belnoto.family.store.bean.ProdeuctAdDTO;
import com.belnoto.family.store.bean.ProductDetailDTO;
import com.belnoto.family.store.bean.ProductListBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiServices {

    /**
     * With a leading slash, Retrofit resolves the path from the base URL's host root. A path
     * without one, such as auth/refresh, is appended to the base URL's own path, so the two forms
     * agree only when the base URL has no path.
     */
    @POST("/auth/login")
    Flowable<TokenBean> login(@Body RequestBody body);

    /**
     * Takes no arguments, so the request carries only what the shared client attaches.
     */
    @POST("auth/refresh")
    Flowable<TokenBean> refreshToken();

    /**
     * Retrofit leaves out any query parameter passed as null, so a null version string sends no
     * version key at all.
     */
    @GET("common/init")
    Flowable<AppUpdateBean> init(@Query("platform") String platform,@Query("version") String appVersion,@Query("dataVersion") String resVersion);

    @POST("auth/forgetPassword")
    Flowable<TokenBean> forgetPassword(@Body RequestBody body);

    @POST("auth/register")
    Flowable<TokenBean> register(@Body RequestBody body);

    @POST("/auth/smsLogin")
    Flowable<TokenBean> smsLogin(@Body RequestBody body);

    @GET("common/zone")
    Flowable<BaseBean<ZoneBean>> getZone();

    /**
     * Each map entry becomes one query parameter. Retrofit throws on a null key or value, so
     * callers must fill the map completely.
     */
    @GET("feed/list")
    Flowable<FeedListBean> getFeedList(@QueryMap Map<String, String> map);

    /**
     * Retrofit URL-encodes the id before putting it into the path, so characters such as a slash
     * cannot add path segments.
     */
    @GET("feed/detail/{id}")
    Flowable<FeedDetailBean> getFeedDetial(@Path("id") String id);

    /**
     * The page is a primitive int, so it is always sent; groupId and studentId are dropped when
     * null.
     */
    @GET("/physiology/list")
    Flowable<PhyListBean> getPhysiologyDetail(@Query("groupId")String groupId,@Query("studentId")String studentId,@Query("page")int page);

    @GET("kinsfolk/getProfile")
    Flowable<UserProfileBean> getUserProfile();

    /**
     * Sends the profile fields as the body and the target id in the path.
     */
    @POST("kinsfolk/updateProfile/{id}")
    Flowable<BaseBean> updateUserProfile(@Body RequestBody body,@Path("id") int id);

    @GET("kinsfolk/listKinsfolk")
    Flowable<BaseBean<KinsfolkListBean>> getKinsfolkList(@Query("studentId") int studentId);

    @GET("kinsfolk/detail/{id}")
    Flowable<StudentDetailBean> getStuentDetail(@Path("id") int id);

    @GET("/message/list")
    Flowable<MessageDTO> getListMessage(@Query("groupId") String groupId,@Query("page") int page);

    @GET("/physiology/detail/{id}")
    Flowable<PhysiologyDetailVO> getPhyDetail(@Path("id")int id);

    @POST("kinsfolk/updateRelation")
    Flowable<BaseBean> bindIdentity(@Body RequestBody body);

    @POST("kinsfolk/unbindChild/{id}")
    Flowable<BaseBean> unBindChild(@Path("id") int id);

    @POST("kinsfolk/modifyPassword")
    Flowable<BaseBean> modifyPassword(@Body RequestBody body);

    @GET("/video/v2/plateList")
    Flowable<EducationAreaDTO> getEducationArea(@Query("page") int pageNumber);

    @GET("/feed/fam/list")
    Flowable<FamFeedDTO> feedList(@Query("stuId") String stuId, @Query("page") int page);

    @GET("/school/list")
    Flowable<SchoolListDTO> schoolList(@Query("page") int pageNumber);

    /**
     * Shares /ads/list with getProductAds. The type argument picks the listing, and each method
     * parses the result into its own DTO.
     */
    @GET("/ads/list")
    Flowable<AdDTO> getEducationAds(@Query("type") int type);

    @GET("/school/listBySchoolId")
    Flowable<FamEduDetailDTO> listBySchoolId(@Query("schoolId") int id);

    /**
     * A Call rather than a stream, so OssTokenManager can block on execute(). A Call runs only
     * once, so each credential request needs a fresh one from this method.
     */
    @GET("aliyun/getStsToken")
    Call<StsTokenBean> getStsToken();

    @POST("/signOut")
    Flowable<BaseBean> signOut();

    @POST("/feed/v2/comment")
    Flowable<BaseBean> postComment(@Body RequestBody body);

    @POST("/feed/v2/deleteComment")
    Flowable<BaseBean> deleteComment(@Body RequestBody body);

    @GET("/food_store/list")
    Flowable<FoodDTO> searchFood(@Query("keyword") String keyword,@Query("page") int page);

    @POST("kinsfolk/modifyMobile")
    Flowable<BaseBean> modifyMobile(@Body RequestBody body);

    @GET("/feed/fam/medicine/getLatest")
    Flowable<MedicineVO> getLast(@Query("stuId") String stuId);

    @POST("/feed/fam/medicine/add")
    Flowable<BaseBean> addMedicine(@Body RequestBody body);

    @POST("/feed/fam/medicine/edit")
    Flowable<BaseBean> editMedicine(@Body RequestBody body);

    @POST("/feed/fam/leave/add")
    Flowable<BaseBean> leaveAdd(@Body RequestBody body);

    @POST("/feed/fam/leave/edit")
    Flowable<BaseBean> editLeave(@Body RequestBody body);

    @POST("/feed/fam/sync")
    Flowable<BaseBean> syncFeed(@Body RequestBody body);

    /**
     * Every map entry is sent as a query parameter, so the caller decides which filters are
     * present.
     */
    @GET("/video/v2/plateDir")
    Flowable<DircetoryDTO> getPlateDir(@QueryMap Map<String, String> map);

    @GET("/video/v2/listAllPL")
    Flowable<PlateDTO> getPlate(@Query("page")int pageNumber,@Query("plateId") int plateId);

    /**
     * A POST with no body; feedCode travels in the query string.
     */
    @POST("/feed/fam/delete")
    Flowable<BaseBean> deleteFeed(@Query("feedCode") String feedCode);

    @GET("/notice/list")
    Flowable<NoticeListVO> getNoticeList(@Query("stuId") String stuId,@Query("page") int page);

    @GET("/notice/detail")
    Flowable<NoticeDetailVO> getNoticeDetail(@Query("id")int id);

    @POST("/notice/check")
    Flowable<BaseBean> noticeCheck(@Body RequestBody body);

    @GET("/message/getUnReadedCount")
    Flowable<UnReadedCountBean> getUnReadMessageCount(@Query("groupId") long groupId);

    @GET("/message/listRedDot")
    Flowable<RedDots> getListRedDots();

    /**
     * A POST that sends no body and takes no parameters.
     */
    @POST("/commondity/selection")
    Flowable<CategoryProductDTO> getSelection();

    /**
     * The same route as getEducationAds, parsed into the store's ad DTO instead.
     */
    @GET("/ads/list")
    Flowable<ProdeuctAdDTO> getProductAds(@Query("type") int type);

    @GET("/commondity/commodityHot")
    Flowable<HotProductDTO> getHotProduct();

    /**
     * Both this route and homePageSelects take a prebuilt body and parse into ProductListBean.
     */
    @POST("/commondity/homePageSelect")
    Flowable<ProductListBean> getAllProductList(@Body RequestBody body);

    @POST("/commondity/homePageSelects")
    Flowable<ProductListBean> getHomePageSelects(@Body RequestBody body);

    @POST("/commondity/commodityDetail")
    Flowable<ProductDetailDTO> getProductDetail(@Body RequestBody body);

    @GET("/reward/list")
    Flowable<RewardDTO> getRewardList(@Query("stuId") String id);

    /**
     * createAlipay posts to the same route; only the type the response is parsed into differs.
     */
    @POST("/order/create")
    Flowable<OrderDTO> createWechartOrder(@Body RequestBody body);

    @POST("/order/create")
    Flowable<OrderAlipayDTO> createAlipay(@Body RequestBody body);

    /**
     * Reuses the per-student notice types, but takes no stuId.
     */
    @GET("/notice/system/list")
    Flowable<NoticeListVO> getSystemNoticeList(@Query("page") int page);

    @GET("/notice/system/detail")
    Flowable<NoticeDetailVO> getSystemNoticeDetail(@Query("id")int id);

    @POST("/notice/system/check")
    Flowable<BaseBean> systemNoticeCheck(@Body RequestBody body);

    @GET("/notice/unknown/list")
    Flowable<NoticeVO> requestNotice();

    @GET("/notice/system/unknown/detail")
    Flowable<SystemNoticeVO> requestSystemNotice();

    /**
     * The reward order routes return Observable, not Flowable, though like the other order methods
     * they share one route across two response types.
     */
    @POST("/reward/order/create")
    Observable<OrderDTO> wechartReward(@Body RequestBody body);

    @POST("/reward/order/create")
    Observable<OrderAlipayDTO> alipayReward(@Body RequestBody body);

    @GET("/video/v3/showHistory")
    Observable<VideoHistoryDTO> getVideoHistory(@Query("plateId") int plateId,@Query("teacherId") int teacherId);

    @GET("/video/v3/findVideoById")
    Observable<VideoVO> getVideoUrl(@Query("plateId") int plateId, @Query("teacherId") int teacherId, @Query("videoId") String videoId);

    @GET("/video/v2/listMyCourse")
    Observable<AdDTO> getMyCourse(@Query("page") int page);

    /**
     * The video order route, declared twice like the store and reward routes, for WeChat-style and
     * Alipay response types.
     */
    @POST("/video/v2/order/create")
    Flowable<OrderDTO> wechartPay(@Body RequestBody body);

    @POST("/video/v2/order/create")
    Flowable<OrderAlipayDTO> alipayOrder(@Body RequestBody body);

    @GET("/res/listMyDownloads")
    Flowable<ResDTO> getMyDownlaodRes(@Query("page") int pageNumber);

    @POST("/res/delMyDownloads")
    Flowable<BaseBean> delMyDownloads(@Body RequestBody body);

    /**
     * Like getPlateDir, the filters come from whatever entries the map holds.
     */
    @GET("/res/list")
    Flowable<ResDTO> getRes(@QueryMap Map<String, String> map);

    @GET("/res/area/listAll")
    Flowable<CategoriesDTO> getTabs();

    /**
     * A POST whose only data is the resId query parameter.
     */
    @POST("/res/record")
    Observable<BaseBean> recordDownloadRes(@Query("resId") int id);
}
