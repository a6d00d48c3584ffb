/*
 * Resolves data binding objects for the app's layouts. getDataBinder takes a layout resource id
 * and an inflated root view, turns the id into a small code through layoutCodes, checks the root
 * view's tag, and builds the matching binding class. The check ties the view to exactly one
 * layout: the tag must equal that layout's "layout/<name>_0" string, or the call throws.
 * getLayoutId goes the other way, from such a tag string back to the resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns small property ids into names through
 * InnerBrLookup. All three tables are static, filled once by static initializers, and never
 * written afterwards by this class, so the tables and the switch cases have to be edited together
 * for each layout.
 */
package com.ellenia.direto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsPageFragmentBindingImpl;
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsViewHolderBindingImpl;
import com.ellenia.direto.databinding.ActionsWrapperBindingImpl;
import com.ellenia.direto.databinding.AddressMapFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandFragmentBindingImpl;
import com.ellenia.direto.databinding.CameraFragmentBindingImpl;
import com.ellenia.direto.databinding.CardBrandsViewHolderBindingImpl;
import com.ellenia.direto.databinding.CardSecurityInfoFragmentBindingImpl;
import com.ellenia.direto.databinding.DummyViewHolderBindingImpl;
import com.ellenia.direto.databinding.FragmentCardDetailsBindingImpl;
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrdersFragmentBindingImpl;
import com.ellenia.direto.databinding.LoyaltyViewHolderBindingImpl;
import com.ellenia.direto.databinding.MainAddressFragmentBindingImpl;
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBindingImpl;
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBindingImpl;
import com.ellenia.direto.databinding.OptionViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsNotesViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFooterViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFragmentBindingImpl;
import com.ellenia.direto.databinding.OrderIdViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderPromotionsViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderStatusViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderWarningViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemFragmentBindingImpl;
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.PromotionSnackbarBindingImpl;
import com.ellenia.direto.databinding.PromotionsFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerDateViewHolderBindingImpl;
import com.ellenia.direto.databinding.SchedulerFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerHourViewHolderBindingImpl;
import com.ellenia.direto.databinding.SortPropertyFragmentBindingImpl;
import com.ellenia.direto.databinding.StoreViewHolderBindingImpl;
import com.ellenia.direto.databinding.TitleViewBindingImpl;
import com.ellenia.direto.databinding.UseMyAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.UserMessageViewHolderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's layouts. Every method is a lookup over fixed static data, so an
 * instance holds no state of its own. collectDependencies adds one more mapper from the androidx
 * base adapters library alongside this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to internal codes 1..53
  private static final SparseIntArray layoutCodes = new SparseIntArray(53);

  static {
    // Codes follow the alphabetical order of the layout names. Each code must equal one case label
    // in getDataBinder, and that case's tag literal must equal this layout's key in
    // InnerLayoutIdLookup. If two layouts shared a code, views of the second layout would reach
    // the first layout's case, fail its tag comparison and throw IllegalArgumentException.
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.about_us_address_view_holder, 1);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.about_us_page_fragment, 2);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.about_us_social_media_view_holder, 3);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.about_us_terms_of_use_view_holder, 4);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.about_us_view_holder, 5);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.actions_wrapper, 6);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.address_map_fragment, 7);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.brand_fragment, 8);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.camera_fragment, 9);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.card_brands_view_holder, 10);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.card_security_info_fragment, 11);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.dummy_view_holder, 12);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.fragment_card_details, 13);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.item_error_dialog_fragment, 14);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.item_options_fragment, 15);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.item_view_holder, 16);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.last_order_divider_view_holder, 17);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.last_order_info_view_holder, 18);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.last_orders_fragment, 19);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.loyalty_view_holder, 20);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.main_address_fragment, 21);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.member_get_member_view_holder, 22);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.more_info_dialog_fragment, 23);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.online_checkout_fragment, 24);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.option_view_holder, 25);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.options_header_view_holder, 26);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.options_notes_view_holder, 27);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.options_property_view_holder, 28);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_address_view_holder, 29);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_contact_channels_view_holder, 30);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_footer_view_holder, 31);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_fragment, 32);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_id_view_holder, 33);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_item_view_holder, 34);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_payment_method_view_holder, 35);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_promotions_view_holder, 36);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_status_view_holder, 37);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_title_view_holder, 38);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.order_warning_view_holder, 39);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.pizza_item_category_view_holder, 40);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.pizza_item_fragment, 41);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.pizza_item_search_view_holder, 42);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.pizza_options_fragment, 43);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.promotion_snackbar, 44);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.promotions_fragment, 45);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.scheduler_date_view_holder, 46);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.scheduler_fragment, 47);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.scheduler_hour_view_holder, 48);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.sort_property_fragment, 49);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.store_view_holder, 50);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.title_view, 51);
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.use_my_address_view_holder, 52);
    // The last code, 53, falls in the second dispatch block because (53 - 1) / 50 = 1. A new
    // layout added after it would take code 54 and also land in that block.
    layoutCodes.put(com.ellenia.kandoSushi.R.layout.user_message_view_holder, 53);
  }

  /**
   * Builds the binding for one root view in four steps: resource id to code, read the tag, pick
   * the block from the code, then switch to the case that compares the tag and calls the binding
   * constructor. It returns null only when the layout id is not in layoutCodes, or when the code
   * has no case. A known layout whose view has a null or mismatched tag throws instead of
   * returning null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the resource id of title_view gives 51 and the id of store_view_holder gives
    // 50. An id that was never put into layoutCodes gives 0.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // A code of 0 skips the tag read and goes straight to the final return null. Views of layouts
    // this mapper does not know are therefore never required to carry a tag.
    if(localizedLayoutId > 0) {
      // Each case compares the tag with String.equals called on a literal, so a tag that is not a
      // String (or a String with a different value) fails the comparison and reaches that case's
      // throw.
      final Object tag = view.getTag();
      // A missing tag is rejected before the block is chosen. The message does not name the
      // layout, unlike the per-case messages below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Codes are dispatched in blocks of 50
      int block = (localizedLayoutId - 1) / 50;
      // Block 0 holds codes 1 to 50. For example, code 1 gives (1 - 1) / 50 = 0 and code 50 gives
      // 49 / 50 = 0 under integer division, while 51 is the first code that gives 1.
      if(block == 0) {
        // Every case has the same shape: one tag literal, one binding class. A view that carries
        // another layout's tag is rejected here rather than given a binding of the wrong type. For
        // example, a view tagged "layout/order_fragment_0" and passed with the
        // about_us_address_view_holder id reaches case 1 and throws.
        switch(localizedLayoutId) {
          case 1: {
            // This literal must stay identical to the first key in InnerLayoutIdLookup. Otherwise
            // getLayoutId would return an id whose case here then rejects the same tag.
            if ("layout/about_us_address_view_holder_0".equals(tag)) {
              // The component and the root view are passed to the constructor unchanged. What the
              // binding does with them is up to the binding class.
              return new AboutUsAddressViewHolderBindingImpl(component, view);
            }
            // String concatenation puts the received tag into the message through its toString, so
            // a non-String tag shows up in readable form for debugging.
            throw new IllegalArgumentException("The tag for about_us_address_view_holder is invalid. Received: " + tag);
          }
          case 2: {
            if ("layout/about_us_page_fragment_0".equals(tag)) {
              return new AboutUsPageFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for about_us_page_fragment is invalid. Received: " + tag);
          }
          case 3: {
            if ("layout/about_us_social_media_view_holder_0".equals(tag)) {
              return new AboutUsSocialMediaViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for about_us_social_media_view_holder is invalid. Received: " + tag);
          }
          case 4: {
            if ("layout/about_us_terms_of_use_view_holder_0".equals(tag)) {
              return new AboutUsTermsOfUseViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for about_us_terms_of_use_view_holder is invalid. Received: " + tag);
          }
          case 5: {
            if ("layout/about_us_view_holder_0".equals(tag)) {
              return new AboutUsViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for about_us_view_holder is invalid. Received: " + tag);
          }
          case 6: {
            if ("layout/actions_wrapper_0".equals(tag)) {
              return new ActionsWrapperBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for actions_wrapper is invalid. Received: " + tag);
          }
          case 7: {
            if ("layout/address_map_fragment_0".equals(tag)) {
              return new AddressMapFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for address_map_fragment is invalid. Received: " + tag);
          }
          case 8: {
            if ("layout/brand_fragment_0".equals(tag)) {
              return new BrandFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for brand_fragment is invalid. Received: " + tag);
          }
          case 9: {
            if ("layout/camera_fragment_0".equals(tag)) {
              return new CameraFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for camera_fragment is invalid. Received: " + tag);
          }
          case 10: {
            if ("layout/card_brands_view_holder_0".equals(tag)) {
              return new CardBrandsViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for card_brands_view_holder is invalid. Received: " + tag);
          }
          case 11: {
            if ("layout/card_security_info_fragment_0".equals(tag)) {
              return new CardSecurityInfoFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for card_security_info_fragment is invalid. Received: " + tag);
          }
          case 12: {
            if ("layout/dummy_view_holder_0".equals(tag)) {
              return new DummyViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dummy_view_holder is invalid. Received: " + tag);
          }
          case 13: {
            if ("layout/fragment_card_details_0".equals(tag)) {
              return new FragmentCardDetailsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_card_details is invalid. Received: " + tag);
          }
          case 14: {
            if ("layout/item_error_dialog_fragment_0".equals(tag)) {
              return new ItemErrorDialogFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_error_dialog_fragment is invalid. Received: " + tag);
          }
          case 15: {
            if ("layout/item_options_fragment_0".equals(tag)) {
              return new ItemOptionsFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_options_fragment is invalid. Received: " + tag);
          }
          case 16: {
            if ("layout/item_view_holder_0".equals(tag)) {
              return new ItemViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_view_holder is invalid. Received: " + tag);
          }
          case 17: {
            if ("layout/last_order_divider_view_holder_0".equals(tag)) {
              return new LastOrderDividerViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for last_order_divider_view_holder is invalid. Received: " + tag);
          }
          case 18: {
            if ("layout/last_order_info_view_holder_0".equals(tag)) {
              return new LastOrderInfoViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for last_order_info_view_holder is invalid. Received: " + tag);
          }
          case 19: {
            if ("layout/last_orders_fragment_0".equals(tag)) {
              return new LastOrdersFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for last_orders_fragment is invalid. Received: " + tag);
          }
          case 20: {
            if ("layout/loyalty_view_holder_0".equals(tag)) {
              return new LoyaltyViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for loyalty_view_holder is invalid. Received: " + tag);
          }
          case 21: {
            if ("layout/main_address_fragment_0".equals(tag)) {
              return new MainAddressFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for main_address_fragment is invalid. Received: " + tag);
          }
          case 22: {
            if ("layout/member_get_member_view_holder_0".equals(tag)) {
              return new MemberGetMemberViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for member_get_member_view_holder is invalid. Received: " + tag);
          }
          case 23: {
            if ("layout/more_info_dialog_fragment_0".equals(tag)) {
              return new MoreInfoDialogFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for more_info_dialog_fragment is invalid. Received: " + tag);
          }
          case 24: {
            if ("layout/online_checkout_fragment_0".equals(tag)) {
              return new OnlineCheckoutFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for online_checkout_fragment is invalid. Received: " + tag);
          }
          case 25: {
            if ("layout/option_view_holder_0".equals(tag)) {
              return new OptionViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for option_view_holder is invalid. Received: " + tag);
          }
          case 26: {
            if ("layout/options_header_view_holder_0".equals(tag)) {
              return new OptionsHeaderViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for options_header_view_holder is invalid. Received: " + tag);
          }
          case 27: {
            if ("layout/options_notes_view_holder_0".equals(tag)) {
              return new OptionsNotesViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for options_notes_view_holder is invalid. Received: " + tag);
          }
          case 28: {
            if ("layout/options_property_view_holder_0".equals(tag)) {
              return new OptionsPropertyViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for options_property_view_holder is invalid. Received: " + tag);
          }
          case 29: {
            if ("layout/order_address_view_holder_0".equals(tag)) {
              return new OrderAddressViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_address_view_holder is invalid. Received: " + tag);
          }
          case 30: {
            if ("layout/order_contact_channels_view_holder_0".equals(tag)) {
              return new OrderContactChannelsViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_contact_channels_view_holder is invalid. Received: " + tag);
          }
          case 31: {
            if ("layout/order_footer_view_holder_0".equals(tag)) {
              return new OrderFooterViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_footer_view_holder is invalid. Received: " + tag);
          }
          case 32: {
            if ("layout/order_fragment_0".equals(tag)) {
              return new OrderFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_fragment is invalid. Received: " + tag);
          }
          case 33: {
            if ("layout/order_id_view_holder_0".equals(tag)) {
              return new OrderIdViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_id_view_holder is invalid. Received: " + tag);
          }
          case 34: {
            if ("layout/order_item_view_holder_0".equals(tag)) {
              return new OrderItemViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_item_view_holder is invalid. Received: " + tag);
          }
          case 35: {
            if ("layout/order_payment_method_view_holder_0".equals(tag)) {
              return new OrderPaymentMethodViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_payment_method_view_holder is invalid. Received: " + tag);
          }
          case 36: {
            if ("layout/order_promotions_view_holder_0".equals(tag)) {
              return new OrderPromotionsViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_promotions_view_holder is invalid. Received: " + tag);
          }
          case 37: {
            if ("layout/order_status_view_holder_0".equals(tag)) {
              return new OrderStatusViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_status_view_holder is invalid. Received: " + tag);
          }
          case 38: {
            if ("layout/order_title_view_holder_0".equals(tag)) {
              return new OrderTitleViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_title_view_holder is invalid. Received: " + tag);
          }
          case 39: {
            if ("layout/order_warning_view_holder_0".equals(tag)) {
              return new OrderWarningViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for order_warning_view_holder is invalid. Received: " + tag);
          }
          case 40: {
            if ("layout/pizza_item_category_view_holder_0".equals(tag)) {
              return new PizzaItemCategoryViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pizza_item_category_view_holder is invalid. Received: " + tag);
          }
          case 41: {
            if ("layout/pizza_item_fragment_0".equals(tag)) {
              return new PizzaItemFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pizza_item_fragment is invalid. Received: " + tag);
          }
          case 42: {
            if ("layout/pizza_item_search_view_holder_0".equals(tag)) {
              return new PizzaItemSearchViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pizza_item_search_view_holder is invalid. Received: " + tag);
          }
          case 43: {
            if ("layout/pizza_options_fragment_0".equals(tag)) {
              return new PizzaOptionsFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for pizza_options_fragment is invalid. Received: " + tag);
          }
          case 44: {
            if ("layout/promotion_snackbar_0".equals(tag)) {
              return new PromotionSnackbarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for promotion_snackbar is invalid. Received: " + tag);
          }
          case 45: {
            if ("layout/promotions_fragment_0".equals(tag)) {
              return new PromotionsFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for promotions_fragment is invalid. Received: " + tag);
          }
          case 46: {
            if ("layout/scheduler_date_view_holder_0".equals(tag)) {
              return new SchedulerDateViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for scheduler_date_view_holder is invalid. Received: " + tag);
          }
          case 47: {
            if ("layout/scheduler_fragment_0".equals(tag)) {
              return new SchedulerFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for scheduler_fragment is invalid. Received: " + tag);
          }
          case 48: {
            if ("layout/scheduler_hour_view_holder_0".equals(tag)) {
              return new SchedulerHourViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for scheduler_hour_view_holder is invalid. Received: " + tag);
          }
          case 49: {
            if ("layout/sort_property_fragment_0".equals(tag)) {
              return new SortPropertyFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for sort_property_fragment is invalid. Received: " + tag);
          }
          case 50: {
            if ("layout/store_view_holder_0".equals(tag)) {
              return new StoreViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for store_view_holder is invalid. Received: " + tag);
          }
          // In the current table every code from 1 to 50 has a case, so this branch is not
          // reached. If a code in that range were registered in layoutCodes without a case, this
          // would return null rather than throw.
          default:
            return null;
        }
      }
      // Block 1 holds codes 51 to 100, of which only 51 to 53 are assigned. The separate if,
      // instead of else-if, still works because block 0 always returns or throws before reaching
      // it.
      if(block == 1) {
        switch(localizedLayoutId) {
          // Code 51 reaches this switch because (51 - 1) / 50 = 1. The case body follows the same
          // tag check as those in block 0.
          case 51: {
            if ("layout/title_view_0".equals(tag)) {
              return new TitleViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for title_view is invalid. Received: " + tag);
          }
          case 52: {
            if ("layout/use_my_address_view_holder_0".equals(tag)) {
              return new UseMyAddressViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for use_my_address_view_holder is invalid. Received: " + tag);
          }
          case 53: {
            if ("layout/user_message_view_holder_0".equals(tag)) {
              return new UserMessageViewHolderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for user_message_view_holder is invalid. Received: " + tag);
          }
          // Any code from 54 to 100 that is put into layoutCodes without a matching case here ends
          // at this default and returns null.
          default:
            return null;
        }
      }
    }
    // Reached for ids not in layoutCodes (code 0) and for codes of 101 or more, since their block
    // value of 2 or more matches neither if.
    return null;
  }

  /**
   * Variant for a layout inflated as several root views. Only the first view's tag is read. After
   * the tag check, this method returns null for every layout in this table.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so neither case can cause a
    // NullPointerException or ArrayIndexOutOfBoundsException here.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same code lookup as the single-view variant; an unknown layout id gives 0 and skips the tag
    // read.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Elements after index 0 are never examined, so their tags may be anything, including null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for every input that does not throw above, whether or not the layout is known.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a "layout/<name>_0" string to its resource id.
   * The result can be passed back to getDataBinder to reach the case whose literal equals the tag.
   * For example, "layout/store_view_holder_0" gives the store_view_holder id, which maps to code
   * 50 and so to StoreViewHolderBindingImpl.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, which also avoids initializing
    // InnerLayoutIdLookup for that call.
    if (tag == null) {
      return 0;
    }
    // This first read of InnerLayoutIdLookup.sKeys triggers the nested class's initialization, so
    // that map is filled on the first non-null lookup rather than when DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag returns 0, the same "no match" value that layoutCodes.get gives for an
    // unknown id. The null test keeps the Integer from being unboxed when the map has no entry,
    // which would otherwise throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a property id to its name through InnerBrLookup. SparseArray.get returns null for a key
   * it does not hold, so only 0, 1 and 2 give names. For example, 2 gives "viewModel" and 3 gives
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Each call builds a new list holding a new instance of the base adapters mapper. The capacity
   * of 1 matches the single element added.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The declared element type is DataBinderMapper, so mappers of other classes can be added
    // without changing the return type.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class has the same simple name as this one, and an import would
    // clash with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static initializer runs on the first access to sKeys, which is the first
   * convertBrIdToString call. Until then the table does not exist.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 3 matches the three ids put below. The ids are dense from 0 to 2, so
     * convertBrIdToString gives null for any negative id or any id above 2.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // The id numbers are fixed here. Any code that passes an id to convertBrIdToString must use
      // these same values to get these names.
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-id map used by getLayoutId. It has one key for each of the 53 layouts in
   * layoutCodes, and each value is the same R.layout constant used there. This way every tag that
   * getDataBinder accepts maps back to the id it was checked under.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap.put with an existing key overwrites the earlier value without error, so two entries
     * with the same tag would leave only the later layout id reachable through getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Keys are the exact tag literals from the cases in getDataBinder, in the same alphabetical
      // order as the codes in layoutCodes. That keeps the three lists easy to compare line by
      // line.
      sKeys.put("layout/about_us_address_view_holder_0", com.ellenia.kandoSushi.R.layout.about_us_address_view_holder);
      sKeys.put("layout/about_us_page_fragment_0", com.ellenia.kandoSushi.R.layout.about_us_page_fragment);
      sKeys.put("layout/about_us_social_media_view_holder_0", com.ellenia.kandoSushi.R.layout.about_us_social_media_view_holder);
      sKeys.put("layout/about_us_terms_of_use_view_holder_0", com.ellenia.kandoSushi.R.layout.about_us_terms_of_use_view_holder);
      sKeys.put("layout/about_us_view_holder_0", com.ellenia.kandoSushi.R.layout.about_us_view_holder);
      sKeys.put("layout/actions_wrapper_0", com.ellenia.kandoSushi.R.layout.actions_wrapper);
      sKeys.put("layout/address_map_fragment_0", com.ellenia.kandoSushi.R.layout.address_map_fragment);
      sKeys.put("layout/brand_fragment_0", com.ellenia.kandoSushi.R.layout.brand_fragment);
      sKeys.put("layout/camera_fragment_0", com.ellenia.kandoSushi.R.layout.camera_fragment);
      sKeys.put("layout/card_brands_view_holder_0", com.ellenia.kandoSushi.R.layout.card_brands_view_holder);
      sKeys.put("layout/card_security_info_fragment_0", com.ellenia.kandoSushi.R.layout.card_security_info_fragment);
      sKeys.put("layout/dummy_view_holder_0", com.ellenia.kandoSushi.R.layout.dummy_view_holder);
      sKeys.put("layout/fragment_card_details_0", com.ellenia.kandoSushi.R.layout.fragment_card_details);
      sKeys.put("layout/item_error_dialog_fragment_0", com.ellenia.kandoSushi.R.layout.item_error_dialog_fragment);
      sKeys.put("layout/item_options_fragment_0", com.ellenia.kandoSushi.R.layout.item_options_fragment);
      sKeys.put("layout/item_view_holder_0", com.ellenia.kandoSushi.R.layout.item_view_holder);
      sKeys.put("layout/last_order_divider_view_holder_0", com.ellenia.kandoSushi.R.layout.last_order_divider_view_holder);
      sKeys.put("layout/last_order_info_view_holder_0", com.ellenia.kandoSushi.R.layout.last_order_info_view_holder);
      sKeys.put("layout/last_orders_fragment_0", com.ellenia.kandoSushi.R.layout.last_orders_fragment);
      sKeys.put("layout/loyalty_view_holder_0", com.ellenia.kandoSushi.R.layout.loyalty_view_holder);
      sKeys.put("layout/main_address_fragment_0", com.ellenia.kandoSushi.R.layout.main_address_fragment);
      sKeys.put("layout/member_get_member_view_holder_0", com.ellenia.kandoSushi.R.layout.member_get_member_view_holder);
      sKeys.put("layout/more_info_dialog_fragment_0", com.ellenia.kandoSushi.R.layout.more_info_dialog_fragment);
      sKeys.put("layout/online_checkout_fragment_0", com.ellenia.kandoSushi.R.layout.online_checkout_fragment);
      sKeys.put("layout/option_view_holder_0", com.ellenia.kandoSushi.R.layout.option_view_holder);
      sKeys.put("layout/options_header_view_holder_0", com.ellenia.kandoSushi.R.layout.options_header_view_holder);
      sKeys.put("layout/options_notes_view_holder_0", com.ellenia.kandoSushi.R.layout.options_notes_view_holder);
      sKeys.put("layout/options_property_view_holder_0", com.ellenia.kandoSushi.R.layout.options_property_view_holder);
      sKeys.put("layout/order_address_view_holder_0", com.ellenia.kandoSushi.R.layout.order_address_view_holder);
      sKeys.put("layout/order_contact_channels_view_holder_0", com.ellenia.kandoSushi.R.layout.order_contact_channels_view_holder);
      sKeys.put("layout/order_footer_view_holder_0", com.ellenia.kandoSushi.R.layout.order_footer_view_holder);
      sKeys.put("layout/order_fragment_0", com.ellenia.kandoSushi.R.layout.order_fragment);
      sKeys.put("layout/order_id_view_holder_0", com.ellenia.kandoSushi.R.layout.order_id_view_holder);
      sKeys.put("layout/order_item_view_holder_0", com.ellenia.kandoSushi.R.layout.order_item_view_holder);
      sKeys.put("layout/order_payment_method_view_holder_0", com.ellenia.kandoSushi.R.layout.order_payment_method_view_holder);
      sKeys.put("layout/order_promotions_view_holder_0", com.ellenia.kandoSushi.R.layout.order_promotions_view_holder);
      sKeys.put("layout/order_status_view_holder_0", com.ellenia.kandoSushi.R.layout.order_status_view_holder);
      sKeys.put("layout/order_title_view_holder_0", com.ellenia.kandoSushi.R.layout.order_title_view_holder);
      sKeys.put("layout/order_warning_view_holder_0", com.ellenia.kandoSushi.R.layout.order_warning_view_holder);
      sKeys.put("layout/pizza_item_category_view_holder_0", com.ellenia.kandoSushi.R.layout.pizza_item_category_view_holder);
      sKeys.put("layout/pizza_item_fragment_0", com.ellenia.kandoSushi.R.layout.pizza_item_fragment);
      sKeys.put("layout/pizza_item_search_view_holder_0", com.ellenia.kandoSushi.R.layout.pizza_item_search_view_holder);
      sKeys.put("layout/pizza_options_fragment_0", com.ellenia.kandoSushi.R.layout.pizza_options_fragment);
      sKeys.put("layout/promotion_snackbar_0", com.ellenia.kandoSushi.R.layout.promotion_snackbar);
      sKeys.put("layout/promotions_fragment_0", com.ellenia.kandoSushi.R.layout.promotions_fragment);
      sKeys.put("layout/scheduler_date_view_holder_0", com.ellenia.kandoSushi.R.layout.scheduler_date_view_holder);
      sKeys.put("layout/scheduler_fragment_0", com.ellenia.kandoSushi.R.layout.scheduler_fragment);
      sKeys.put("layout/scheduler_hour_view_holder_0", com.ellenia.kandoSushi.R.layout.scheduler_hour_view_holder);
      sKeys.put("layout/sort_property_fragment_0", com.ellenia.kandoSushi.R.layout.sort_property_fragment);
      sKeys.put("layout/store_view_holder_0", com.ellenia.kandoSushi.R.layout.store_view_holder);
      sKeys.put("layout/title_view_0", com.ellenia.kandoSushi.R.layout.title_view);
      sKeys.put("layout/use_my_address_view_holder_0", com.ellenia.kandoSushi.R.layout.use_my_address_view_holder);
      // The last entry matches code 53 in layoutCodes and case 53 in block 1. A new layout needs
      // entries in all three places, with the same tag string here and in its case.
      sKeys.put("layout/user_message_view_holder_0", com.ellenia.kandoSushi.R.layout.user_message_view_holder);
    }
  }
}
