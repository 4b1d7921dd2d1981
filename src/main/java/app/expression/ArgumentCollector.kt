/*
 * Collects annotation arguments into a name-to-constant map and, when finished, appends a loaded
 * annotation to a list unless the loader skips it. The same object also reacts to screen events by
 * closing the sleep screen, showing the bedtime screen or scheduling a play timer. All state lives
 * in untyped fields that each method casts to the type it needs, so one field plays several roles:
 * arguments is the argument map for the put methods but the presenter for screen events. The
 * companion and label methods index field labels by name and path and prune creators by their
 * read-only labels.
 */
package app.expression

import android.content.Context
import android.content.Intent
import app.annotations.ClassIds
import app.arrays.ArrayArgumentCollector
import app.kidsmode.util.KidsModeUtils.logWarning
import app.kidsmode.util.KidsModeUtils.sendCloseSleepScreenBroadcast
import app.constants.ClassConstant
import app.constants.ClassLiteral
import app.constants.ClassReference
import app.constants.EnumConstant
import app.descriptors.LoadedAnnotation
import app.events.BedtimeExpiredEvent
import app.events.CommandEvent
import app.events.DateChangedEvent
import app.events.ExpiredEvent
import app.events.PlayTimeChangedEvent
import reminder.ScreenEvent
import app.limits.PlayTimeLimit
import app.model.ClassModel
import descriptors.SourceElement
import app.names.QualifiedClassName
import app.names.SimpleName
import app.screen.KidsModeState
import app.screen.ScreenController
import app.screen.ScreenType
import app.settings.PlayTimeSettings
import app.structure.CollectorParts
import app.structure.Creator
import app.structure.FieldLabel
import app.structure.LabelMap
import app.structure.Parameter
import app.structure.ParameterImpl
import app.structure.StructureException
import app.structure.StructureType
import app.timer.TimerController
import app.timer.TimerScheduler
import app.usage3.AnnotationLoader
import app.usage3.NestedArgumentCollector
import app.usage3.ScreenLauncher
import app.usage3.ScreenPresenter
import java.time.Duration
import java.util.HashMap
import java.util.HashSet

class ArgumentCollector : ArgumentVisitor, ScreenController {

    /**
     * Only the two-argument constructor fills these fields. The empty constructor leaves them
     * null, and any method that casts a null field to a non-null type throws.
     */
    @JvmField
    var descriptor: Any? = null
    @JvmField
    var allowedStates: Any? = null
    @JvmField
    var state: Any? = null
    @JvmField
    var source: Any? = null
    /**
     * The put methods and recordArgument use this as a map from argument name to constant, so a
     * later put for the same name replaces the earlier one. onScreenEvent casts it to
     * ScreenPresenter instead.
     */
    @JvmField
    var arguments: Any? = null
    @JvmField
    var resolver: Any? = null
    @JvmField
    var context: Any? = null

    constructor(parts: CollectorParts, context: TimerController) {
        descriptor = parts.getDescriptor()
        allowedStates = parts.getAllowedStates()
        state = parts.getState()
        source = parts.getSource()
        arguments = parts.getArguments()
        resolver = parts.getResolver()
        this.context = context
    }

    constructor()

    override fun getAllowedStates(): HashSet<*> {
        return allowedStates as HashSet<*>
    }

    override fun createAnnotationWrapper(annotationClass: QualifiedClassName, value: SimpleName): ArgumentVisitor {
        val loader = resolver as AnnotationLoader
        val arguments = ArrayList<LoadedAnnotation>()
        // The inner collector and the wrapper share the same fresh list, so the wrapper sees the
        // annotations the inner collector records for this value name.
        return NestedArgumentCollector(loader.createArgumentCollector(annotationClass, SourceElement.NONE, arguments), this, value, arguments)
    }

    override fun putLazyValue(name: SimpleName, value: ClassLiteral) {
        val constant = ClassConstant(ClassReference(value))
        (arguments as HashMap<SimpleName, Any?>)[name] = constant
    }

    override fun onScreenEvent(event: ScreenEvent) {
        val presenter = arguments as ScreenPresenter
        when (event) {
            // Matched by equality, so only that single event instance takes this branch.
            DateChangedEvent -> {
                logWarning(TAG, "date changed at sleep screen state")
                sendCloseSleepScreenBroadcast(presenter.context as Context)
            }

            is ExpiredEvent -> {
                logWarning(TAG, "$event is expired")
                // Only the bedtime expiry acts here. It shows the bedtime screen, then sends an
                // intent restricted to one package whose receivers must hold the named permission.
                // Other expired events are only logged.
                when (event) {
                    BedtimeExpiredEvent -> {
                        presenter.showScreen(ScreenType.BEDTIME_SCREEN)
                        (presenter.context as Context).sendBroadcast(Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED").setPackage("com.sec.kidsplat.media.kidsmusic"), "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION")
                    }
                }
            }

            is CommandEvent -> {
                logWarning(TAG, "handle $event")
                when (event) {
                    is PlayTimeChangedEvent -> {
                        // The minutes are saved before validation, so a rejected value is still
                        // stored. For example, 90 minutes becomes a 90-minute Duration. A timer is
                        // scheduled only if isValidDuration accepts it and createTimer returns
                        // non-null.
                        PlayTimeSettings.savePlayTime(event.minutes)
                        val duration = Duration.ofMinutes(event.minutes.toLong())
                        val limit: PlayTimeLimit = context as PlayTimeSettings
                        if (PlayTimeLimit.isValidDuration(duration)) {
                            limit.createTimer(duration)?.let { (resolver as TimerScheduler).schedule(it) }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "d"

        @JvmStatic
        fun putByNameAndPath(label: FieldLabel, labels: LabelMap) {
            val name = label.name
            val path = label.path
            // Keeps a name entry only while it is unambiguous, and always stores the label under
            // its path. Example: label A with path a.x is stored under x and a.x. Adding label B
            // with name x and path b.x finds x mapped to A, whose path differs from x, so x is
            // removed and only a.x and b.x remain.
            when {
                labels.containsKey(name) -> {
                    if (labels[name]!!.path != name) {
                        labels.remove(name)
                    }
                }
                else -> labels[name] = label
            }
            labels[path] = label
        }
    }

    fun findByDefault(parameter: Parameter): FieldLabel? {
        val namedParameter = parameter as ParameterImpl
        val labels = allowedStates as LabelMap
        val pathParameter = parameter as ParameterImpl
        // Looks up by name first and falls back to the path, so a name dropped by putByNameAndPath
        // is still found through its path.
        return labels[namedParameter.name] ?: labels[pathParameter.path]
    }

    fun checkReadOnly(labels: LabelMap) {
        for (label in labels) {
            if (label != null) {
                if (label.contact.isReadOnly) {
                    throw StructureException("Default constructor can not accept read only %s in %s", label, context as StructureType)
                }
            }
        }
    }

    fun filterConstructors(labels: LabelMap, list: ArrayList<*>) {
        // For each non-null read-only label, every creator whose signature has no parameter under
        // that label's key is removed. Example: read-only keys a and b with creators taking (a)
        // and (a, b): the first is dropped and the second kept. The exception below also fires
        // when the list was empty on entry.
        for (label in labels) {
            if (label == null) continue
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val signature = (iterator.next() as Creator).signature
                val contact = label.contact
                val key = label.key
                if (contact.isReadOnly
                    && signature.parameters[key] == null) {
                    iterator.remove()
                }
            }
        }
        if (list.isEmpty()) {
            throw StructureException("No constructor accepts all read only values in %s", context as StructureType)
        }
    }

    override fun getState(): KidsModeState = this.state as KidsModeState

    override fun recordArgument() {
        val loader = descriptor as AnnotationLoader
        val annotationClass = state as QualifiedClassName
        val arguments = this.arguments as HashMap<SimpleName, Any?>
        // The value annotation is ignored only when its value argument is a class literal whose
        // class id the loader skips. Any other shape of that argument leaves ignore false.
        val ignore = annotationClass == ClassIds.VALUE_ANNOTATION && ((arguments[SimpleName.identifier("value")] as? ClassConstant)?.value as? ClassReference)?.literal?.classId?.let {
            loader.isSkipped(it)
        } == true
        // Annotations are appended in the order recordArgument is called. The loader checked here
        // comes from descriptor, while the put methods convert through resolver.
        if (!ignore && !loader.isSkipped(annotationClass)) {
            (source as MutableList<Any?>).add(LoadedAnnotation((allowedStates as ClassModel).getType(), arguments, context as SourceElement))
        }
    }

    override fun createNestedCollector(name: SimpleName): ArrayArgumentVisitor = ArrayArgumentCollector(resolver as AnnotationLoader, name, this)

    override fun putValue(name: SimpleName, value: Any?) {
        val constant = AnnotationLoader.createConstantValue(resolver as AnnotationLoader, name, value)
        (arguments as HashMap<SimpleName, Any?>)[name] = constant
    }

    override fun putEnumValue(name: SimpleName, enumClassId: QualifiedClassName, enumEntryName: SimpleName) {
        val constant = EnumConstant(enumClassId, enumEntryName)
        (arguments as HashMap<SimpleName, Any?>)[name] = constant
    }

    override fun startScreen() {
        (source as ScreenLauncher).start()
    }

    override fun returnToHome() {
        (source as ScreenLauncher).returnToHome()
    }
}
