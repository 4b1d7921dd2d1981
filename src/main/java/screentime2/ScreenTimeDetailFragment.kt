/*
 * Shows one profile's screen time for a selected day. It collects the view model's limit and usage
 * flows, totals the selected day's usage seconds, and passes the result to the data-bound layout,
 * a bar chart and a walking animation. Collection starts in onCreateView, and updateScreenTime
 * reads the view model's current values each time it is called. bindData sizes the bar, then
 * places the animation and two labels over it with positionView. Every method that dereferences
 * binding must run between onCreateView and onDestroyView, because binding is null outside that
 * span.
 */
package screentime2

import account.sa.TaskLambda
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import common.FragmentBridge
import app.usage.chart.BarData
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import com.sec.android.app.torverel.usage.ui.chart.Bar
import app.bitmap.DateProvider
import app.bitmap.ScreenUtils
import app.databinding2.UsageScreenBinding
import app.torverel.util.ItemModel
import app.pin.SuspendActionLambda
import app.contacts.ui.ProviderFactory
import app.usage.model.DailyUsage
import app.usage3.UsageRecordBuilder2
import app.kidsmode.util.KidsModeUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class ScreenTimeDetailFragment public constructor():Fragment(){
  /**
   * Lazy, so the view model is resolved on the first read of value, which happens in onCreateView.
   */
  val viewModelLazy:Lazy<ScreenTimeViewModel> = KidsModeUtils.createUnsafeLazy(ProviderFactory(15, this)) as Lazy<ScreenTimeViewModel>
  var binding:UsageScreenBinding? = null
  /**
   * Defaults to today; updateScreenTime totals usage and picks the label for this date.
   */
  var selectedDate:LocalDate = DateProvider.getCurrentDate()
  /**
   * Null until saved state is restored; after a restore it holds the saved index, or -1 if none
   * was saved.
   */
  var selectedIndex:Int? = null
  public override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View{
    // Inflated with no parent and attachToParent false, because the fragment manager attaches the
    // returned root itself.
    this.binding = DataBindingUtil.inflate<UsageScreenBinding>(inflater, R.layout.fragment_screen_time_detail, null, false, DataBindingUtil.getDefaultComponent())
    if(savedInstanceState != null){
      this.selectedIndex = savedInstanceState.getInt("key_selected_index", -1)
    }
    val screenTimeViewModel:ScreenTimeViewModel = this.viewModelLazy.value
    FragmentBridge.safeCollect(this, screenTimeViewModel.limit, TaskLambda(9, this, null))
    FragmentBridge.safeCollect(this, screenTimeViewModel.usage, SuspendActionLambda(this, null, 24))
    val it:UsageScreenBinding = this.binding!!
    val walkingAnimation:LottieAnimationView = it.animationView
    // Ties the data-bound layout to the view's lifecycle, so its bindings stop with the view
    // rather than with the fragment.
    it.setLifecycleOwner(this.getViewLifecycleOwner())
    walkingAnimation.setAnimation(ItemModel.selected.walkingAnimation)
    // In right-to-left layouts the animation is mirrored around its vertical axis, so it walks the
    // other way.
    if (ScreenUtils.isRtlLayout()) {
      walkingAnimation.setRotationY(180f)
    }
    val dimensionPixelSize:Int = this.getResources().getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal)
    val scrollView:View = it.scrollView
    // Only horizontal padding is applied; top and bottom stay at zero.
    scrollView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
    scrollView.setScrollBarStyle(33554432)
    val root:View = this.binding!!.getRoot()
    return root
  }
  
  fun bindData(data:ScreenTimeData){
    val usedTimeInMin:Int = data.usedTimeInMin
    val screenTime:Int = data.screenTime
    val noLimit:Boolean = data.isNoLimit
    val binding:UsageScreenBinding = this.binding!!
    val walkingAnimation:View = binding.animationView
    val chart:Bar = binding.usageChart
    val currentEndViewX:Float
    // With no limit the bar is drawn full (1 of 1), and the walker stands at the chart's
    // horizontal centre instead of at the bar's end.
    if(noLimit){
      chart.setData(false, BarData(1, 1))
      currentEndViewX = chart.getX() + chart.getWidth() / 2
    } else{
      // Used time is clamped to the limit so the bar never overflows; for example, limit 60 and
      // used 90 give BarData(60, 60).
      chart.setData(false, BarData(screenTime, Math.min(usedTimeInMin, screenTime)))
      currentEndViewX = chart.barPosition
    }
    this.positionView(walkingAnimation, currentEndViewX)
    val usedTimeSayIcon:TextView = binding.averageText
    // Must come after the animation is placed, because this label is centred on the animation's
    // new x rather than on the bar end.
    this.positionView(usedTimeSayIcon, walkingAnimation.getX() + walkingAnimation.getWidth() / 2)
    val usedTimeText:TextView = binding.emptyText
    this.positionView(usedTimeText, currentEndViewX)
  }
  
  public override fun onDestroyView(){
    super.onDestroyView()
    // Cleared so the destroyed view hierarchy is not kept; any binding!! call after this point
    // throws.
    this.binding = null
  }
  
  public override fun onSaveInstanceState(outState:Bundle){
    val binding:UsageScreenBinding? = this.binding
    // With a live view, the weekly chart's selected day index is saved; otherwise the last
    // restored index is saved, or -1.
    outState.putInt("key_selected_index", binding?.weeklyChart?.selectedDayIndex ?: (this.selectedIndex ?: -1))
    super.onSaveInstanceState(outState)
  }
  
  // Centers the view on the given x, kept inside the content layout
  fun positionView(target:View, currentEndViewX:Float){
    // getWidth() / 2 is integer division. For example, a 100-wide view at x 30 gives -20, which is
    // clamped to 0. At x 380 in a 400-wide layout it gives 330, and since 330 + 100 > 400 the view
    // moves to 300.
    var updatedEndX:Float = currentEndViewX - target.getWidth() / 2
    if(updatedEndX < 0F){
      updatedEndX = 0F
    } else{
      if(updatedEndX + target.getWidth() > this.binding!!.contentLayout.getWidth()){
        updatedEndX = (this.binding!!.contentLayout.getWidth() - target.getWidth()).toFloat()
      }
    }
    target.setX(updatedEndX)
  }
  
  fun setUsageLabel(target:TextView, isUnlimited:Boolean, seconds:Int){
    // Unlimited picks the after-time-limit string, otherwise the during-regular-time one; both
    // receive the seconds formatted as a duration.
    val resId:Int = (if(isUnlimited) R.string.app_usage_after_time_limit_h else R.string.app_usage_during_regular_time_h)
    val context:Context? = target.getContext()
    var format:String? = if(context != null){
      context.getString(resId, FragmentBridge.formatDuration(seconds, target.getContext()))
    } else{
      null
    }
    // When the daily chart's selected day has no usage, everything from the first '(' on is
    // dropped; a string without '(' is kept whole.
    if((format != null) && this.binding!!.dailyChart.selectedDayUsageTime <= 0){
      format = format.substringBefore('(')
    }
    target.setText(format)
  }
  
  // Shows the limit and usage that the view model holds now.
  fun updateUi(){
    updateScreenTime(this)
  }
  
  companion object{
    @JvmStatic
    fun updateScreenTime(fragment:ScreenTimeDetailFragment){
      val viewModelLazy:Lazy<ScreenTimeViewModel> = fragment.viewModelLazy
      // Returns without touching the binding when the fragment has no context, that is, when it is
      // not attached.
      if(fragment.getContext() == null){
        return
      }
      val binding:UsageScreenBinding = fragment.binding!!
      val limitEnabled = viewModelLazy.value.profile.value.isLocked
      val limit = viewModelLazy.value.limit.value
      val usages = viewModelLazy.value.usage.value
      var usedTime:Long = 0L
      // Sums every record dated selectedDate; for example, records of 600 and 1200 seconds give
      // 1800. With null usage, usedTime stays 0.
      if(usages != null){
        val selectedDayRecords = ArrayList<UsageRecordBuilder2>()
        for(record in usages){
          if(record.build().date.isEqual(fragment.selectedDate)){
            selectedDayRecords.add(record)
          }
        }
        for(record in selectedDayRecords){
          usedTime += record.build().seconds
        }
      }
      val data = ScreenTimeData(limitEnabled, limit, usedTime, fragment.selectedDate.getDayOfWeek())
      binding.setScreenTimeData(data)
      fragment.bindData(data)
      // A new global layout listener is added on every call and carries this call's data.
      binding.usageChart.getViewTreeObserver().addOnGlobalLayoutListener(CustomDataHolder(0, fragment, data))
      val binding2:UsageScreenBinding = fragment.binding!!
      // The day goes to the date view (the binding's first, titleText); its last view shows the screen time.
      val dateText:TextView = binding2.titleText
      if(fragment.selectedDate.getDayOfWeek() == DateProvider.getCurrentDate().getDayOfWeek()){
        dateText.setText(fragment.getString(R.string.today))
        return
      }
      // For other days, the label comes from the weekly chart's selected date, converted through
      // the shared clock and formatted with the locale's best pattern for weekday, month and day.
      val selectedDate:Long = binding2.weeklyChart.selectedDate
      val date:LocalDate = DateProvider.clock.toDateTime(selectedDate).toLocalDate()
      val text:String = date.format(DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM dd")))
      dateText.setText(text)
    }
    
    // Usage of the seven days ending at the current week's reference date, oldest first
    @JvmStatic
    fun buildWeekUsage(records:List<UsageRecordBuilder2>, isAfterLimit:Boolean):Array<DailyUsage>{
      // The walk starts at the week's last day (start + 6) and moves back one day per slot, so
      // result[0] is the week's first day and result[6] its last.
      var currentDate:LocalDate = KidsModeUtils.getStartOfWeek(DateProvider.getCurrentDate()).plusDays(6L)
      // Placeholders only; the loop below overwrites all seven slots.
      val result:Array<DailyUsage> = Array(7){ DailyUsage(0L, currentDate) }
      var index:Int = 6
      while(-1 < index){
        var matchedRecord:UsageRecordBuilder2? = null
        for(record in records){
          // Only the first record for the date whose completed flag equals isAfterLimit counts;
          // later records for that date are ignored, not summed.
          if(record.build().date.isEqual(currentDate) && record.build().completed == isAfterLimit){
            matchedRecord = record
            break
          }
        }
        if(matchedRecord != null){
          result[index] = DailyUsage(matchedRecord.build().seconds, currentDate)
        } else{
          result[index] = DailyUsage(0L, currentDate)
        }
        currentDate = currentDate.minusDays(1L)
        index = index - 1
      }
      return result
    }
    
  }
}
