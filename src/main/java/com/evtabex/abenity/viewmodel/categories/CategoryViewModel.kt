/*
 * Loads coupon lists from a CouponRepository for category, search, popular, offer, vendor,
 * favourite, nearby and new-coupon queries, and publishes each kind on its own stream. Every load
 * method follows one pattern. It launches a coroutine in viewModelScope, awaits the repository
 * call and emits Result.success. If the call throws, the CoroutineExceptionHandler emits
 * Result.failure on the same stream instead. Each stream is a private SingleEventLiveData that
 * only this class writes, exposed read-only as LiveData.
 */
package com.evtabex.abenity.viewmodel.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.domain.repository.CouponRepository
import com.evtabex.abenity.result.Result
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CategoryViewModel(
    private val repository: CouponRepository,
) : ViewModel() {

    /**
     * This stream allows a null list but not null elements, unlike the other streams, which allow
     * null entries.
     */
    private val _categoryItemsLiveData = SingleEventLiveData<Result<List<CouponModel>?>>()
    val categoryItems: LiveData<Result<List<CouponModel>?>> = _categoryItemsLiveData

    private val _popularItemsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val popularItems: LiveData<Result<List<CouponModel?>?>> = _popularItemsLiveData


    private val _searchCouponsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val searchCoupons: LiveData<Result<List<CouponModel?>?>> = _searchCouponsLiveData


    private val _favoritesLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val favorites: LiveData<Result<List<CouponModel?>?>> = _favoritesLiveData

    private val _offerItemsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val offerItems: LiveData<Result<List<CouponModel?>?>> = _offerItemsLiveData

    private val _vendorItemsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val vendorItems: LiveData<Result<List<CouponModel?>?>> = _vendorItemsLiveData

    private val _featuredLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val featuredCoupons: LiveData<Result<List<CouponModel?>?>> = _featuredLiveData

    private val _nearbyItemsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val nearbyItems: LiveData<Result<List<CouponModel?>?>> = _nearbyItemsLiveData

    private val _newCouponsLiveData = SingleEventLiveData<Result<List<CouponModel?>?>>()
    val newCoupons: LiveData<Result<List<CouponModel?>?>> = _newCouponsLiveData

    /**
     * Delegates to the string overload, so id 42 queries category "42" and the result goes to the
     * same category stream.
     */
    fun loadCategoryItemsById(id: Long) {
        loadCategoryItems(id.toString())
    }

    fun loadCategoryItems(category: String) {
        // The handler turns an exception from the launched block into a failure value, so a
        // repository error does not crash the app; cancellation when the ViewModel is cleared is
        // not passed to it.
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _categoryItemsLiveData.emit(Result.failure(throwable))
        }) {
            _categoryItemsLiveData.emit(Result.success(repository.fetchCouponsByCategory(category)))
        }
    }

    fun searchCoupons(query: String) {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _searchCouponsLiveData.emit(Result.failure(throwable))
        }) {
            _searchCouponsLiveData.emit(Result.success(repository.searchCoupons(query)))
        }
    }

    fun loadPopularItems() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _popularItemsLiveData.emit(Result.failure(throwable))
        }) {
            // Each fetched element is replaced by its listing property before wrapping, so the
            // stream carries the listings rather than the fetched objects.
            _popularItemsLiveData.emit(repository.fetchPopularCoupons().map { it.listing }.let {
                Result.success(it)
            })
        }
    }

    fun clearFeatured() {
        // Sets the featured stream to an empty success list at once, without a coroutine; this is
        // the only write to that stream in this class.
        _featuredLiveData.emit(Result.success(listOf()))
    }

    fun loadOfferItems(offer: String) {
        viewModelScope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                _offerItemsLiveData.emit(Result.failure(throwable))
            }
        ) {
            // The single fetched coupon is wrapped in a one-element list, so offer observers get
            // the same list-shaped Result as the other streams.
            _offerItemsLiveData.emit(Result.success(listOf(repository.fetchCouponById(offer))))
        }
    }

    /**
     * Shares the offer stream with loadOfferItems, so observers cannot tell which method produced
     * a value, and overlapping calls emit in the order their fetches finish.
     */
    fun loadProviderOffer(providerId: Long, providerOfferId: Long) {
        viewModelScope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                _offerItemsLiveData.emit(Result.failure(throwable))
            }
        ) {
            _offerItemsLiveData.emit(Result.success(listOf(repository.fetchProviderCoupon(providerId, providerOfferId))))
        }
    }

    fun loadVendorItems(vendor: String) {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _vendorItemsLiveData.emit(Result.failure(throwable))
        }) {
            _vendorItemsLiveData.emit(Result.success(
                repository.fetchVendorCoupons(vendor)
            ))
        }
    }

    fun loadFavorites() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _favoritesLiveData.emit(Result.failure(throwable))
        }) {
            _favoritesLiveData.emit(Result.success(repository.fetchFavorites()))
        }
    }

    fun loadNearbyItems() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _nearbyItemsLiveData.emit(Result.failure(throwable))
        }) {
            _nearbyItemsLiveData.emit(Result.success(repository.fetchNearbyCoupons()))
        }
    }

    /**
     * Feeds the same nearby stream as loadNearbyItems but passes explicit coordinates and a
     * country to the repository.
     */
    fun loadNearbyItemsAt(latitude: Double, longitude: Double, country: String) {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _nearbyItemsLiveData.emit(Result.failure(throwable))
        }) {
            _nearbyItemsLiveData.emit(Result.success(
                repository.fetchNearbyCoupons(latitude, longitude, country)
            ))
        }
    }

    /**
     * The limit goes to the repository unchanged; this method does not check it for zero or
     * negative values.
     */
    fun loadNewCoupons(limit: Int) {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                _newCouponsLiveData.emit(Result.failure(throwable))
            }
        ) {
            _newCouponsLiveData.emit(
                Result.success(repository.fetchNewCoupons(limit)))
        }
    }
}
