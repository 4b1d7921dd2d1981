/*
 * Serves five unrelated roles, one per constructor, all sharing the six untyped fields database,
 * helper, context, guard, handle and state. The roles are a confirmation dialog holding two button
 * callbacks, a loader of annotations and constants read from class metadata by reflection, a set
 * of flows publishing image and video counts, a Room data-access object over the media table, and
 * an XML converter that reads and writes objects section by section. Each method casts the fields
 * to the types its own constructor stored, so it works only on an instance built by the matching
 * constructor; on any other it fails with ClassCastException. In the XML role, read and write
 * drive readVersion, readAttributes, readElements, readMember, validate and writeSection, which
 * share the Collector in context and the Revision in guard. In the database role, every query and
 * write first asserts it is not inside a suspending transaction, and every write runs in its own
 * transaction.
 */
package app.usage3

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl

import binaryloader.AnnotationStorage
import binaryloader.BinarySourceElement
import binaryloader.CallbackBundle
import binaryloader.MemberSignature
import binaryloader.PropertyElement
import binaryloader.StorageLookups
import binaryloader.VersionRequirements
import builtins.UnsignedTypes
import callback.BiCallback
import callback.Callback
import classids.ReflectClassIds
import flows.CombinedFlow
import constants.ByteConstant
import constants.ConstantFactory
import constants.ConstantValue
import constants.ErrorValue
import constants.IntConstant
import constants.LongConstant
import constants.ShortConstant
import constants.UnsignedConstant
import kotlinx.coroutines.CoroutineScope
import app.dashboard.CountCollectorSuspend as CountCollector
import app.dashboard.MediaCountSuspend as CountCombiner
import counters.CountTransform
import descriptors.DescriptorLookup
import descriptors.SourceElement
import deserialization.AnnotationAndConstantLoader
import deserialization.AnnotationLoader
import deserialization.ClassContainer
import deserialization.Container
import dialog.DialogButtonListener
import enums.EnumOrdinals
import filters.MediaKeyFilter
import kotlinx.coroutines.flow.Flow
import flows.FlowOps
import flow.MutableFlow as MutableState
import flows.Sharing
import delegates.DelegateHolder
import jvmmetadata.ClassMapper
import jvmmetadata.JvmMetadataVersion
import jvmmetadata.JvmProtoUtil
import jvmnames.AnnotationNames
import jvmproto.JvmExtensions
import jvmproto.PropertySignature
import app.contacts.ContactDataLoader
import lookup.LookupUtils
import app.torverel.media2.MediaSelections
import app.torverel.media2.MediaStoreQuery
import metadata.AnnotationProto
import metadata.ClassKind
import metadata.ConstructorProto
import metadata.EnumEntryProto
import metadata.FunctionProto
import metadata.PropertyProto
import metadata.TypeParameterProto
import metadata.TypeProto
import metadata.ValueParameterProto
import metadatautil.Flags
import flags.NameResolver
import app.media.MediaPath as MediaRef
import module.ModuleDescriptor
import naming.ClassId
import naming.Name
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel
import garririo.domain.model.UsageRecord
import predicates.PredicateAdapter
import protobuf.ExtendableMessage
import protobuf.MessageLite
import query.QueryArgs
import reflection.AnnotationSource
import reflection.ReflectedClass
import runtime.SharedUtils
import signatures.SignatureUtils
import specialannotations.SpecialAnnotations
import storage.MemoizedFunction
import storage.StorageManager
import store.Table
import store.UsageStore
import support.ClassResolver
import types.IndexedLambda
import types.KotlinTypeRef
import xmlcore.ClassScanner
import xmlcore.Collector
import xmlcore.Converter
import xmlcore.DeclaredType
import org.simpleframework.xml.core.ElementException
import xmlcore.Hook
import xmlcore.InjectingBuilder
import xmlcore.Instance
import xmlcore.InstanceFactory
import xmlcore.Label
import xmlcore.LabelMap
import xmlcore.ModelSection
import xmlcore.Revision
import xmlcore.ScannerFactory
import xmlcore.Section
import xmlcore.StrictSettings
import xmlcore.Variable
import org.simpleframework.xml.core.PersistenceException as PersistenceError
import xmlstream.InputElement
import org.simpleframework.xml.stream.InputNode
import xmlstream.Marker
import org.simpleframework.xml.stream.NodeMap as NodeMapImpl
import xmlstream.OutputElement
import org.simpleframework.xml.stream.OutputNode
import xmlstream.PrefixResolver
import xmlsupport.OverrideInstance
import app.monitor.XmlContext as SharedStateHolder
import app.dashboard.MediaCount

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.net.MalformedURLException
import java.text.ParseException
import app.usage3.ClearStatement as MediaStatement
import app.usage3.EntityInsertionBinder as MediaInsertAdapter

/**
 * Repository that reads media, albums and usage from the parental control database.
 */
class MediaRepository : AnnotationAndConstantLoader, AnnotationLoader, Converter {

  /**
   * Its meaning depends on the constructor: a button callback, a class finder, a holder of the
   * usage source, the Room database, or the XML instance factory. The other five fields are reused
   * in the same constructor-dependent way, so check which constructor built an instance before
   * adding a method that reads them.
   */
  @JvmField
  val database: Any?

  @JvmField
  val helper: Any?

  @JvmField
  val context: Any?

  @JvmField
  val guard: Any?

  @JvmField
  val handle: Any?

  @JvmField
  var state: Any?

  constructor(
    context: Context,
    message: String?,
    positiveTextId: Int,
    negativeTextId: Int,
    positiveButtonListener: Callback,
    negativeButtonListener: Callback,
    firstExtra: String?,
    secondExtra: String?,
    thirdExtra: String?,
  ) {
    // Dialog role: the two callbacks and three extra strings are stored on this instance, which is
    // passed to both button listeners, with index 0 for the positive button and 1 for the negative
    // one.
    database = positiveButtonListener
    helper = negativeButtonListener
    this.context = firstExtra
    guard = secondExtra
    handle = thirdExtra
    val dialog: Dialog = AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(positiveTextId, DialogButtonListener(this, 0))
        .setNegativeButton(negativeTextId, DialogButtonListener(this, 1)).create()
    // The built dialog is kept in state, and touching outside it does not cancel it.
    state = dialog
    dialog.setCanceledOnTouchOutside(false)
  }

  /**
   * Annotation-loader role. database is the class finder passed to findClassFor and
   * findKotlinClass. helper is a memoized function whose result for a binary class findAnnotations
   * reads as AnnotationStorage. context and guard are the module and class resolver used by
   * findClass. handle deserializes type and type-parameter annotations. state is the metadata
   * version passed to the lookups.
   */
  constructor(
    module: ModuleDescriptor,
    classResolver: ClassResolver,
    storageManager: StorageManager,
    classFinder: DelegateHolder,
  ) {
    database = classFinder
    helper = storageManager.memoize(IndexedLambda(6, this))
    context = module
    guard = classResolver
    handle = AnnotationDeserializer(module, classResolver)
    state = JvmMetadataVersion.DEFAULT
  }

  /**
   * Count-flow role. database is a Marker whose source updateMediaCounts reads as a UsageStore,
   * and helper is the ContactDataLoader whose target runs the MediaStore query. context is an
   * eagerly started state flow of the source with initial value 0. guard and handle are the
   * mutable image and video counts, both starting at 0.
   */
  constructor(source: Flow<*>?, coroutineScope: CoroutineScope) {
    val holder = Marker(4)
    val loader = ContactDataLoader()
    database = holder
    helper = loader
    val initial: Int = 0
    context = FlowOps.stateIn(source, coroutineScope, Sharing.EAGER, initial)
    // Transforms 0 and 1 of the same source are each paired with the collector of the same index
    // to build the image and video pipelines; transform 2 feeds the fifth flow of the combination
    // below. Every transform and collector gets this instance.
    val imageTrigger = FlowOps.transform(source, CountTransform(0, this, null))
    val imageCollector = CountCollector(0, this, null)
    val imageFlow = CombinedFlow(imageTrigger, imageCollector)
    val videoTrigger = FlowOps.transform(source, CountTransform(1, this, null))
    val videoCollector = CountCollector(1, this, null)
    val videoFlow = CombinedFlow(videoTrigger, videoCollector)
    val imageState = FlowOps.mutableState(initial)
    guard = imageState
    val videoState = FlowOps.mutableState(initial)
    handle = videoState
    val countFlow = FlowOps.transform(source, CountTransform(2, this, null))
    val combiner = CountCombiner(null)
    // The array order is the order in which the combiner receives the five values, so it must stay
    // aligned with what CountCombiner expects; state2 exposes the combined flow stored in state.
    val flows = arrayOf<Flow<*>>(imageFlow, imageState, videoFlow, videoState, countFlow)
    state = CombinedFlow(5, flows, combiner)
  }

  /**
   * Room role: helper is the insertion binder used by insertAndReturnIds, and the four fields
   * after it hold shared update statements; updateForKid acquires the one in handle and
   * updateEntry the one in state.
   */
  constructor(database: ParentalControlDatabase_Impl) {
    this.database = database
    helper = MediaInsertAdapter(database, 7)
    context = MediaStatement(database, 10)
    guard = MediaStatement(database, 11)
    handle = MediaStatement(database, 12)
    state = MediaStatement(database, 13)
  }

  /**
   * XML-converter role. database creates instances and converts values to text, helper reads and
   * writes primitive values, and context collects member values until they are committed. guard is
   * the Revision whose equal flag enables the strict errors. handle is the shared context, and
   * state is the declared type being converted.
   */
  constructor(support: SharedStateHolder, type: DeclaredType) {
    database = InstanceFactory(support, type)
    helper = ClassResolver(support, type)
    context = Collector()
    val revision = Revision()
    // equal starts true, so the required and strict checks in readAttributes, readElements,
    // readMember and validate apply until write sets the flag from the version comparison.
    revision.equal = true
    guard = revision
    handle = support
    state = type
  }

  /** The dashboard's media counts (images, videos, audio), combined by the flow constructor. */
  @Suppress("UNCHECKED_CAST")
  val state2: Flow<MediaCount>
    get() = state as Flow<MediaCount>

  /**
   * The static helpers take the repository as an explicit argument, and each one still casts that
   * argument's fields for a single role.
   */
  companion object {

    // Builds a constant from an annotation argument value using the module held in context. When
    // the factory returns null for an unsupported value, an ErrorValue naming the argument is
    // returned instead, so the result is never null.
    @JvmStatic
    fun createConstantValue(
      r_: MediaRepository,
      f_: Name,
      o1: Any?,
    ): ConstantValue {
      val g_ = ConstantFactory.create(o1, r_.context as ModuleDescriptor)
      if (g_ == null) {
        val s = "Unsupported annotation argument: $f_"
        return ErrorValue(s)
      }
      return g_
    }

    // Recomputes the image count in guard and the remaining-media count in handle for the usage
    // records returned for i1. The records' profiles become media references, and a MediaStore
    // query over those references runs with fixed media types and without .dm or .dcf names. Items
    // matched by the predicate built from the references' keys are removed. Items whose MIME type
    // contains image are then counted against the rest.
    @JvmStatic
    fun updateMediaCounts(
      r_: MediaRepository,
      i1: Int,
    ) {
      // As named, usageRepository is the count state in handle and mediaRepository the one in
      // guard; the image total goes into mediaRepository.
      val usageRepository = r_.handle as MutableState
      val mediaRepository = r_.guard as MutableState
      val usageList = ((r_.database as Marker).source as UsageStore).queryRecords(i1, true)
      // With no usage records both counts are reset to 0 and no MediaStore query runs.
      if (usageList.isEmpty()) {
        mediaRepository.value = 0
        usageRepository.value = 0
        return
      }
      val mediaList = usageList.map { (it as UsageRecord).profile }
      val loader = r_.helper as ContactDataLoader
      // The fixed type and extension filter is always joined by AND with selectionFor, so results
      // must satisfy both.
      val query =
        "(media_type=1 OR media_type=3) AND _display_name NOT LIKE ('%.dm') AND _display_name NOT LIKE ('%.dcf') AND " +
            MediaSelections.selectionFor(mediaList)
      val bundle = Bundle()
      // These are the ContentResolver query-argument keys for the SQL selection and sort order, so
      // the most recently added items come first.
      bundle.putString("android:query-arg-sql-selection", query)
      bundle.putString("android:query-arg-sql-sort-order", "date_added DESC ")
      // The single QueryArgs targets the external files collection with the projection and the
      // selection bundle; the two null arguments are left empty because the bundle carries the
      // selection and sort order.
      val args = arrayOf(QueryArgs(MediaSelections.EXTERNAL_FILES_URI, MediaSelections.FILES_PROJECTION, null, null, bundle, 92))
      var items: List<Any?> = emptyList()
      if (!mediaList.isEmpty()) {
        val keys = mediaList.map { (it as MediaRef).key }
        val mediaQuery = loader.target as MediaStoreQuery
        if (args.size == 0) {
          SharedUtils.log("a", "queryItemCallback or parameter is null")
        } else {
          items = mediaQuery.queryItems(2, args)
        }
        // The query result is copied into a mutable list before removeIf, so the list returned by
        // the query is never modified.
        val filtered = items.toMutableList()
        items = filtered
        filtered.removeIf(PredicateAdapter(15, MediaKeyFilter(keys, 5)))
      }
      // Worked example: five remaining items with types image/jpeg, image/png, video/mp4,
      // video/mp4 and null give 2 images, so guard gets 2 and handle gets 3. A null type and
      // anything without a case-sensitive image match count on the other side.
      val imageUsed = items.count {
        val type = (it as MediaModel).mimeType
        type != null && type.contains("image", false)
      }
      mediaRepository.value = imageUsed
      usageRepository.value = items.size - imageUsed
    }

    /** Calls [findAnnotations] with the flags selected by the bits of [i1]. */
    @JvmStatic
    fun findAnnotationsWithDefaults(
      r_: MediaRepository,
      w_: Container,
      q_: MemberSignature,
      b1: Boolean?,
      z: Boolean,
      i1: Int,
    ): List<Any?> = r_.findAnnotations(
        w_,
        q_,
        (i1 and 4) == 0,
        false,
        if ((i1 and 16) != 0) null else b1,
        if ((i1 and 32) != 0) false else z
    )

    // Maps a constructor, function or property proto to its JVM member signature. For properties,
    // the ordinal of i1 picks the form: 1 returns the result of c.A, 2 uses the getter and 3 the
    // setter from the property-signature extension. Any other proto type, a missing signature or
    // any other ordinal returns null.
    @JvmStatic
    fun getCallableSignature(
      proto: MessageLite,
      nameResolver: NameResolver,
      c1: Table,
      i1: Int,
      z: Boolean,
    ): MemberSignature? {
      if (proto is ConstructorProto) {
        val e1 = JvmProtoUtil.constructorSignature(proto, nameResolver, c1)
        if (e1 != null) {
          return SignatureUtils.fromMemberInfo(e1)
        }
      } else if (proto is FunctionProto) {
        val e1 = JvmProtoUtil.methodSignature(proto, nameResolver, c1)
        if (e1 != null) {
          return SignatureUtils.fromMemberInfo(e1)
        }
      } else if (proto is PropertyProto) {
        val l_ = proto as ExtendableMessage
        val d1 = JvmExtensions.PROPERTY_SIGNATURE
        val e1 = LookupUtils.extensionOrNull(l_, d1) as PropertySignature?
        e1?.let {
          // Raw kinds 2 and 3 arrive from loadPropertyConstant and loadAnnotationDefaultValue;
          // loadCallableAnnotations handles kind 2 itself before it gets here.
          when (EnumOrdinals.ordinalOf(i1)) {
            1 -> {
              return com.bumptech.glide.c.A(proto, nameResolver, c1, true, true, z)
            }

            2 -> {
              if ((it.bitField and 4) == 4) {
                val h1 = it.getter
                return MemberSignature(
                    nameResolver.getString(h1.nameId) + nameResolver.getString(
                        h1.descId
                    )
                )
              }
              return null
            }

            3 -> {
              // The setter works the same way under bit value 8; for example, name setFoo and
              // descriptor (I)V give setFoo(I)V.
              if ((it.bitField and 8) == 8) {
                val i2 = it.setter
                return MemberSignature(
                    nameResolver.getString(i2.nameId) + nameResolver.getString(
                        i2.descId
                    )
                )
              }
              return null
            }
          }
        }
      }
      return null
    }
  }

  /**
   * Joins media rows with temp_images on display name, relative path and volume name, keeping
   * available image rows with the newest id first; mime_type comes from the temp table. Columns
   * are read by position, so the SELECT list order must match the getter indexes below.
   */
  fun queryImages(): ArrayList<DetailedUserDraft> {
    val sql = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, " +
        "pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type " +
        "FROM media AS pc INNER JOIN temp_images AS store " +
        "ON (store.display_name = pc.display_name " +
        "AND store.relative_path = pc.relative_path " +
        "AND store.volume_name = pc.volume_name) " +
        "WHERE media_type = 'image' AND available = 'true' " +
        "ORDER BY pc._id DESC"
    // Zero bind arguments, because the SQL has no placeholders.
    val statement = RoomSQLiteQuery.acquire(sql, 0)
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    // Room throws from the assertion above if called inside a suspending transaction. The query is
    // neither copied (false) nor cancellable (null signal).
    val query = DBUtil.query(d1, statement, false, null)
    try {
      // query.count sizes the list up front. The finally block closes the cursor and releases the
      // Room statement even if a getter throws.
      val collection = ArrayList<DetailedUserDraft>(query.count)
      while (query.moveToNext()) {
        val item = DetailedUserDraft()
        item.id = query.getLong(0)
        item.kidId = query.getInt(1)
        item.setDisplayName(if (query.isNull(2)) null else query.getString(2))
        item.setRelativePath(if (query.isNull(3)) null else query.getString(3))
        item.setVolumeName(if (query.isNull(4)) null else query.getString(4))
        item.creationDate = query.getLong(5)
        item.originalId = query.getLong(6)
        item.setMediaType(if (query.isNull(7)) null else query.getString(7))
        // is_sync_album is stored as an integer, and any non-zero value reads as true.
        item.isSyncAlbum = query.getInt(8) != 0
        item.mimeType = if (query.isNull(9)) null else query.getString(9)
        collection.add(item)
      }
      return collection
    } finally {
      query.close()
      statement.release()
    }
  }

  /**
   * Same join and ordering as queryImages, but against temp_videos, and it adds the temp row's
   * duration at index 10.
   */
  fun queryVideos(): ArrayList<DetailedUserDraft> {
    val sql = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, " +
        "pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type, store.duration " +
        "AS duration FROM media AS pc INNER JOIN temp_videos AS store " +
        "ON (store.display_name = pc.display_name " +
        "AND store.relative_path = pc.relative_path " +
        "AND store.volume_name = pc.volume_name) " +
        "WHERE media_type = 'video' AND available = 'true' " +
        "ORDER BY pc._id DESC"
    val statement = RoomSQLiteQuery.acquire(sql, 0)
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val query = DBUtil.query(d1, statement, false, null)
    try {
      val collection = ArrayList<DetailedUserDraft>(query.count)
      while (query.moveToNext()) {
        val item = DetailedUserDraft()
        item.id = query.getLong(0)
        item.kidId = query.getInt(1)
        item.setDisplayName(if (query.isNull(2)) null else query.getString(2))
        item.setRelativePath(if (query.isNull(3)) null else query.getString(3))
        item.setVolumeName(if (query.isNull(4)) null else query.getString(4))
        item.creationDate = query.getLong(5)
        item.originalId = query.getLong(6)
        item.setMediaType(if (query.isNull(7)) null else query.getString(7))
        item.isSyncAlbum = query.getInt(8) != 0
        item.mimeType = if (query.isNull(9)) null else query.getString(9)
        // Duration stays null when the temp row has none.
        item.duration = if (query.isNull(10)) null else query.getLong(10)
        collection.add(item)
      }
      return collection
    } finally {
      query.close()
      statement.release()
    }
  }

  /**
   * Inserts all drafts in one transaction and returns their row ids in list order. If the binder
   * throws, setTransactionSuccessful is skipped and endTransaction rolls back every insert in the
   * batch.
   */
  fun insertAndReturnIds(draftList: ArrayList<UserDraft>): LongArray {
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    d1.beginTransaction()
    try {
      val ids = (helper as MediaInsertAdapter).insertAndReturnIdsArray(draftList)
      d1.setTransactionSuccessful()
      return ids
    } finally {
      d1.endTransaction()
    }
  }

  /** Checks whether the class is a "Container" marked by the container meta-annotation. */
  fun isRepeatableContainer(b1: ClassId): Boolean {
    // A top-level class named Container never qualifies, because it has no outer class id. The
    // class is loaded through the finder in database using the version in state, and a class that
    // cannot be found returns false. All declared annotations are scanned; the loop does not stop
    // at the first match.
    if (b1.getOuterClassId() != null && b1.getShortClassName().asString() == "Container") {
      val b2 = LookupUtils.findKotlinClass(database as DelegateHolder, b1, state as JvmMetadataVersion)
      if (b2 != null) {
        val klass = b2.klass
        var found = false
        for (annotation in klass.declaredAnnotations) {
          if (ReflectClassIds.classIdOf(annotation.annotationClass.java) == AnnotationNames.CONTAINER_META) {
            found = true
          }
        }
        if (found) {
          return true
        }
      }
    }
    return false
  }

  /**
   * Resolves the annotation class in the module held in context with the resolver in guard. It
   * returns a new bundle that carries this loader in validate and commit, plus the resolved
   * descriptor, the class id, the caller's result list, the source element and an empty map in
   * persist.
   */
  fun loadAnnotation(
    h1: ClassId,
    j1: SourceElement,
    result: MutableList<Any?>,
  ): CallbackBundle {
    val e1 = DescriptorLookup.findClass(context as ModuleDescriptor, h1, guard as ClassResolver)
    val d1 = CallbackBundle()
    d1.validate = this
    d1.complete = e1
    d1.replace = h1
    d1.resolve = result
    d1.owner = j1
    d1.commit = this
    d1.persist = HashMap<Any?, Any?>()
    return d1
  }

  /**
   * Class ids in SpecialAnnotations.ALL get no bundle (null), so loadClassAnnotations skips
   * processing them; every other id goes through loadAnnotation with the AnnotationSource as its
   * source element.
   */
  fun loadAnnotationIfNotSpecial(
    b1: ClassId,
    a_: AnnotationSource,
    result: MutableList<Any?>,
  ): CallbackBundle? {
    if (SpecialAnnotations.ALL.contains(b1)) {
      return null
    }
    return loadAnnotation(b1, a_, result)
  }

  /**
   * Finds the binary class for the property, falling back to the container's own binary class, and
   * builds the member signature. It then asks c1 for the value from the memoized storage of that
   * class. For an unsigned expected type, byte, short, int and long constants are rewrapped as
   * UnsignedConstant of the same width; other values are returned as found. A missing class,
   * signature or value gives null.
   */
  fun loadConstantValue(
    w_: Container,
    g0_: PropertyProto,
    i1: Int,
    y_: KotlinTypeRef,
    c1: BiCallback,
  ): Any? {
    var b1: ReflectedClass? = SharedUtils.findClassFor(
        w_,
        true,
        true,
        Flags.CONST_FLAG.get(g0_.flags),
        JvmProtoUtil.isMovedFromCompanion(g0_),
        database as DelegateHolder,
        state as JvmMetadataVersion
    )
    // The fallback applies only to class containers whose source is a BinarySourceElement; any
    // other container leaves b1 null.
    if (b1 == null) {
      b1 =
        if (w_ is ClassContainer) (w_.source as? BinarySourceElement)?.binaryClass else null
    }
    b1?.let {
      val version = it.header.metadataVersion as JvmMetadataVersion
      val required = VersionRequirements.REQUIRED
      // a1 is true when the class's metadata version is at least the required major.minor.patch.
      // It becomes the z flag of getCallableSignature, which only the ordinal-1 property branch
      // uses.
      val a1 = version.isAtLeast(required.major, required.minor, required.patch)
      val q_ = getCallableSignature(g0_, w_.nameResolver, w_.typeTable, i1, a1)
      if (q_ != null) {
        var o1 = c1.invoke((helper as MemoizedFunction).invoke(it), q_)
        if (o1 != null) {
          if (UnsignedTypes.isUnsigned(y_)) {
            o1 = o1 as ConstantValue
            // Worked example: a ByteConstant holding -1 with an unsigned expected type is returned
            // as an UnsignedConstant built from the Byte value -1; only the wrapper changes.
            if (o1 is ByteConstant) {
              return UnsignedConstant((o1.value as Number).toByte())
            }
            if (o1 is ShortConstant) {
              return UnsignedConstant((o1.value as Number).toShort())
            }
            if (o1 is IntConstant) {
              return UnsignedConstant((o1.value as Number).toInt())
            }
            if (o1 is LongConstant) {
              return UnsignedConstant((o1.value as Number).toLong())
            }
          }
          return o1
        }
      }
    }
    return null
  }

  /**
   * PROPERTY looks annotations up under the signature from c.B with 40. The backing and delegate
   * fields use the signature from c.B with 48 and pass the const flag and the moved-from-companion
   * flag to the lookup. If no signature is found, or the delegate check fails, the result is an
   * empty list.
   */
  fun loadPropertyAnnotations(
    w_: Container,
    g0_: PropertyProto,
    b1: PropertyElement,
  ): List<Any?> {
    val b2 = w_.typeTable
    val a_ = w_.nameResolver
    val b3 = Flags.CONST_FLAG.get(g0_.flags)
    val d1 = JvmProtoUtil.isMovedFromCompanion(g0_)
    if (b1 == PropertyElement.PROPERTY) {
      val q_ = com.bumptech.glide.c.B(g0_, a_, b2, 40)
      // Mask 8 clears bits 4, 16 and 32, so this call equals findAnnotations with property true,
      // field false and both flags unchanged.
      q_?.let { return findAnnotationsWithDefaults(this, w_, it, b3, d1, 8) }
    } else {
      val q_ = com.bumptech.glide.c.B(g0_, a_, b2, 48)
      // A signature is accepted only when containing $delegate matches the requested kind. For
      // example, foo$delegate is accepted for DELEGATE_FIELD but rejected for BACKING_FIELD, and
      // plain foo is the reverse.
      if (q_ != null && q_.signature.contains("\$delegate", false) ==
          (b1 == PropertyElement.DELEGATE_FIELD)
      ) {
        return findAnnotations(w_, q_, true, true, b3, d1)
      }
    }
    return emptyList()
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Matches each attribute of the XML node against the section's attribute labels. A match is
   * removed from the label map and read through readMember. An unmatched attribute throws only
   * when strictness and guard.equal both hold; otherwise it is ignored. The labels still left are
   * passed to validate.
   */
  fun readAttributes(
    n_: InputNode,
    o1: Any?,
    m: Section,
  ) {
    val n2 = n_.getAttributes()
    val m2 = m.getAttributes()
    for (qualifiedName in n2 as NodeMapImpl<*>) {
      val m_ = n_.getAttribute(qualifiedName)
      if (m_ == null) continue
      val h1 = handle as SharedStateHolder
      val e2 = m.getAttribute(m_.getName())
      // Removing the label marks it as satisfied, so validate later sees only the labels that no
      // attribute matched.
      val r0_ = m2.remove(e2) as Label?
      if (r0_ == null) {
        val aliasMap = m_.getPosition()
        val i1 = state as DeclaredType
        val d_2 = h1.settings as StrictSettings
        val c2 = h1.getType(i1, o1)
        val e1 = m2.scanner as ClassScanner?
        val isValueMissing = if (e1 == null) {
          d_2.strict
        } else {
          d_2.strict && e1.isStrict()
        }
        if (isValueMissing && (guard as Revision).equal) {
          throw ElementException(
              "Attribute '%s' does not have a match in %s at %s",
              *arrayOf(e2, c2, aliasMap)
          )
        }
        continue
      }
      readMember(m_, o1, r0_)
    }
    validate(n_, m2, o1)
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Walks child elements in document order. A child that names a subsection is read recursively
   * into the same object: its text, attributes and elements. Any other child is matched by path
   * against the remaining element labels, then against values already collected in context. A
   * matched child is read and its label drops all its paths. An unmatched child throws under
   * strictness with guard.equal set; otherwise it is skipped to its end.
   */
  fun readElements(
    n_: InputNode,
    o1: Any?,
    m: Section,
  ) {
    val u0_ = m.getElements()
    var n_2 = n_.getNext()
    while (n_2 != null) {
      val m_ = n_2 as InputElement
      val c1 = m_.event
      val m2 = m.getSection(c1.getName())
      if (m2 != null) {
        (m2 as ModelSection).getText()?.let {
          readMember(
              n_2,
              o1,
              it
          )
        }
        readAttributes(n_2, o1, m2)
        readElements(n_2, o1, m2)
      } else {
        val h1 = handle as SharedStateHolder
        val f1 = context as Collector
        val s = m.getPath(c1.getName())
        // If no label remains for this path, the Variable collected in context under it is tried,
        // so a path already seen can still be read.
        var r0_ = u0_.remove(s) as Label?
        if (r0_ == null) {
          r0_ = f1.byPath[s] as Variable?
        }
        if (r0_ != null) {
            val o2 = readMember(n_2, o1, r0_)
            // A label can answer to several paths; removing all of them keeps validate from
            // reporting the alternative paths as missing.
            for (name in r0_.getPaths()) {
              u0_.remove(name)
            }
            if (r0_.isInline()) {
              f1.set(r0_, o2)
            }
        } else {
          val aliasMap = m_.getPosition()
          val i1 = state as DeclaredType
          val d_2 = h1.settings as StrictSettings
          val c3 = h1.getType(i1, o1)
          val e1 = u0_.scanner as ClassScanner?
          val isValueMissing = if (e1 == null) {
            d_2.strict
          } else {
            d_2.strict && e1.isStrict()
          }
          if (isValueMissing && (guard as Revision).equal) {
            throw ElementException(
                "Element '%s' does not have a match in %s at %s",
                *arrayOf(s, c3, aliasMap)
            )
          }
          val b_2 = m_.reader
          // Skips the unmatched element.
          while (b_2.readElement(m_) != null) {
          }
        }
      }
      n_2 = n_.getNext()
    }
    // Element labels still unmatched after the loop are checked by validate, which fails on
    // required ones.
    validate(n_, u0_, o1)
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Reads one member through the label's converter. A null result throws only for a required label
   * while guard.equal holds. A non-null result that is not the label's empty value is recorded in
   * context. The value read is returned in every case.
   */
  fun readMember(
    n_: InputNode,
    o1: Any?,
    r0_: Label,
  ): Any? {
    val f1 = context as Collector
    val h1 = handle as SharedStateHolder
    val r_ = r0_.getConverter(h1)
    val o2: Any?
    if (r0_.isCollection()) {
      // For collections an existing value is handed to the converter: first one already collected
      // in context under the label key, then the current field value on o1. A fresh read happens
      // only when neither exists.
      val e2 = f1.byKey[r0_.getKey()] as Variable?
      val o = r0_.getContact()
      if (e2 != null) {
          o2 = r_.read(n_, e2.value)
      } else if (o1 != null) {
          val value = o.get(o1)
          if (value != null) {
              o2 = r_.read(n_, value)
          } else {
              o2 = r_.read(n_)
          }
      } else {
          o2 = r_.read(n_)
      }
    } else {
      o2 = r_.read(n_)
    }
    if (o2 == null) {
      val aliasMap = n_.getPosition()
      val i1 = state as DeclaredType
      val c2 = h1.getType(i1, o1)
      if (r0_.isRequired() && (guard as Revision).equal) {
        throw ElementException("Empty value for %s in %s at %s", *arrayOf(r0_, c2, aliasMap))
      }
    } else if (o2 !== r0_.getEmpty(h1)) {
      f1.set(r0_, o2)
    }
    return o2
  }

  /**
   * For a non-null object, runs the bundle's resolve hook, if any, with the owner context and
   * continues with its result. It then checks that the result's class is assignable to the
   * declared type in state. A hook returning null fails at the !! below, a mismatch throws
   * ElementException, and a null input is returned unchanged.
   */
  @Throws(ElementException::class, IllegalAccessException::class, InvocationTargetException::class)
  fun readResolve(
    n_: InputNode,
    o: Any?,
    d1: CallbackBundle,
  ): Any? {
    var o1 = o
    if (o1 != null) {
      val aliasMap = n_.getPosition()
      val i1 = d1.resolve as Hook?
      if (i1 != null) {
        o1 = i1.call(d1.owner as SharedStateHolder, o1)
      }
      val e1 = (state as DeclaredType).type
      // Worked example: with a declared type of List, a resolved ArrayList passes, while a
      // resolved String throws the type mismatch.
      val c1 = o1!!.javaClass
      if (!e1.isAssignableFrom(c1)) {
        throw ElementException("Type %s does not match %s at %s", *arrayOf(c1, e1, aliasMap))
      }
      return o1
    }
    return o1
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Reads the version attribute named by the schema's version label, and does nothing when there
   * is no label. A present attribute is removed from the node, read through readMember, and handed
   * to guard.compare with the class revision unless the value equals guard. When the attribute is
   * absent, 1.0 is recorded in context for the label and compared with the class revision.
   */
  fun readVersion(
    n_: InputNode,
    o1: Any?,
    k_: SchemaInfo,
  ) {
    val h1 = handle as SharedStateHolder
    val guardScope = guard as Revision
    val e1 = k_.versionLabel as Label?
    val i1 = state as DeclaredType
    val q_ = i1.type
    if (e1 != null) {
      val name = e1.getName()
      // Removing the attribute here is why readAttributes, which runs after this in read(node,
      // value), does not report it as unmatched.
      val n_2 = (n_.getAttributes() as NodeMapImpl<*>).remove(name) as InputNode?
      if (n_2 != null) {
          val o2 = readMember(n_2, o1, e1)
          val q_2 = i1.type
          if (o2 != null) {
              val revision: Double = (h1.scanners as ScannerFactory).getScanner(q_2).getRevision().revision
              if (!o2.equals(guardScope)) {
                  guardScope.compare(revision, o2)
                  return
              }
          }
      } else {
          val version = (h1.scanners as ScannerFactory).getScanner(q_).getRevision()
          val defaultRevision: Double = 1.0
          val revision: Double = version.revision
          (context as Collector).set(e1, defaultRevision)
          guardScope.compare(revision, defaultRevision)
      }
    }
  }

  /**
   * Runs the shared statement held in state with value at 1, key at 2 and the three texts at 3 to
   * 5, binding SQL NULL for any null text. The statement is handed back in finally so later calls
   * can acquire it again. The result is the number of rows changed.
   */
  fun updateEntry(key: Long, firstText: String?, secondText: String?, thirdText: String?, value: Long): Int {
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val sharedStatement = state as MediaStatement
    val statement = sharedStatement.acquire()
    statement.bindLong(1, value)
    statement.bindLong(2, key)
    if (firstText == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, firstText)
    }
    if (secondText == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, secondText)
    }
    if (thirdText == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, thirdText)
    }
    // Binding happens before the transaction starts and only the execute runs inside it; an
    // exception skips setTransactionSuccessful, so the change is rolled back.
    d1.beginTransaction()
    try {
      val executeUpdateDelete = statement.executeUpdateDelete()
      d1.setTransactionSuccessful()
      return executeUpdateDelete
    } finally {
      d1.endTransaction()
      sharedStatement.release(statement)
    }
  }

  /**
   * Receives the labels that nothing matched. Each required label throws while guard.equal holds.
   * Each label with a non-null empty value has that value stored in context. For example, with
   * guard.equal false a required label is not an error, and only its empty value, if any, is
   * stored.
   */
  @Throws(ElementException::class)
  fun validate(
    n_: InputNode,
    u0_: LabelMap,
    o1: Any?,
  ) {
    val h1 = handle as SharedStateHolder
    val i1 = state as DeclaredType
    val c2 = h1.getType(i1, o1)
    val aliasMap = n_.getPosition()
    for (r0_ in u0_) {
      if (r0_.isRequired() && (guard as Revision).equal) {
        throw ElementException("Unable to satisfy %s for %s at %s", *arrayOf(r0_, c2, aliasMap))
      }
      val o2 = r0_.getEmpty(h1)
      o2?.let { (context as Collector).set(r0_, it) }
    }
  }

  /** Writes a single attribute with a converted value, if non-null. */
  @Throws(ElementException::class, NoSuchMethodException::class)
  fun writeAttribute(
    y_: OutputNode,
    o1: Any?,
    r0_: Label,
  ) {
    // A null value writes nothing, so an attribute without a value is left out. Otherwise the text
    // comes from the factory in database, and the label decorates the new attribute with no extra
    // decorator.
    if (o1 != null) {
      r0_.getDecorator().decorate(y_.setAttribute(r0_.getName(), (database as InstanceFactory).getText(o1)), null)
    }
  }

  @Throws(
      PersistenceError::class, IOException::class, IllegalAccessException::class,
      NoSuchMethodException::class, InvocationTargetException::class
  )
  /**
   * Writes one section. It resolves the section's namespace prefix, writes each attribute,
   * recurses into subsections as child nodes, writes each element through its label's converter,
   * and last writes the section text unless it is a text list. Attributes and text fall back to
   * the label's empty value, and a required one that is still null throws.
   */
  fun writeSection(
    y_: OutputNode,
    o1: Any?,
    m: Section,
  ) {
    val d1: ReaderBase = database as InstanceFactory
    val h1 = handle as SharedStateHolder
    val i1 = state as DeclaredType
    val q_ = y_.getNamespaces()
    val prefix = m.getPrefix()
    if (prefix != null) {
      // A prefix with no namespace reference in scope on the output node is an error; it is never
      // written unbound.
      val s = (q_ as PrefixResolver).getReference(prefix)
        ?: throw ElementException("Namespace prefix '%s' in %s is not in scope", *arrayOf(prefix, i1))
      y_.setReference(s)
    }
    for (r0_ in m.getAttributes()) {
      var o2 = r0_.getContact().get(o1)
      val c2 = h1.getType(i1, o1)
      if (o2 == null) {
          o2 = r0_.getEmpty(h1)
      }
      if (o2 == null && r0_.isRequired()) {
        throw ElementException("Value for %s is null in %s", *arrayOf(r0_, c2))
      }
      writeAttribute(y_, o2, r0_)
    }
    val f1 = context as Collector
    for (s in m) {
      val m2 = m.getSection(s)
      if (m2 != null) {
          writeSection(y_.getChild(s), o1, m2)
          continue
      }
      val r0_2 = m.getElement(m.getPath(s))
      val c_2 = h1.scanners as ScannerFactory
      val c2 = h1.getType(i1, o1)
      // An element is written only when context holds no Variable under its label key; an element
      // with a collected value is skipped, and a path with no label throws.
      val e2_2 = if (r0_2 != null) f1.byKey[r0_2.getKey()] as Variable? else null
      if (e2_2 == null) {
        if (r0_2 == null) {
          throw ElementException("Element '%s' not defined in %s", *arrayOf(s, c2))
        }
        var o2 = r0_2.getContact().get(o1)
        val c4 = h1.getType(i1, o1)
        if (o2 == null && r0_2.isRequired()) {
          throw ElementException("Value for %s is null in %s", *arrayOf(r0_2, c4))
        }
        if (o2 != null) {
          // The scanner of the value's own class may supply a replace hook that substitutes
          // another object, and the substituted object decides the label and type chosen below.
          val caller = c_2.getScanner(o2.javaClass).getCaller(h1)
          val replace = caller.replace as Hook?
          if (replace != null) {
            o2 = replace.call(caller.owner as SharedStateHolder, o2)
          }
        }
        if (o2 != null) {
            val c5 = o2.javaClass
            // The label and the declared type are chosen for the runtime class of the value, not
            // for the member's declared type.
            val r0_3 = r0_2.getLabel(c5)
            val name = r0_3.getName()
            var b1 = r0_2.getTypeFor(c5)
            val y_2 = y_.getChild(name)
            if (!r0_3.isInline()) {
              val decorator = c_2.getScanner(b1.getType()).getDecorator()
              r0_3.getDecorator().decorate(y_2, decorator)
            }
            if (!r0_3.isInline()) {
              val type = b1.getType()
              if (type.isPrimitive) {
                // Boxed type for a primitive declared type.
                val c6: Class<*> = when (type) {
                  Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
                  Char::class.javaPrimitiveType -> Char::class.javaObjectType
                  Byte::class.javaPrimitiveType -> Byte::class.javaObjectType
                  Short::class.javaPrimitiveType -> Short::class.javaObjectType
                  Int::class.javaPrimitiveType -> Int::class.javaObjectType
                  Long::class.javaPrimitiveType -> Long::class.javaObjectType
                  Float::class.javaPrimitiveType -> Float::class.javaObjectType
                  Double::class.javaPrimitiveType -> Double::class.javaObjectType
                  else -> type
                }
                // Worked example: a member declared as int holding 5 has the primitive type int,
                // while the value's class is Integer. Overriding the type with Integer keeps the
                // class comparison below from adding a class attribute.
                if (c6 != type) b1 = TypeOverride(b1, c6, 5, false)
              }
              val x_ = y_2 as OutputElement
              val aliasMap = x_.getAttributes() ?: throw PersistenceError("No attributes for %s", x_)
              val c9 = o2.javaClass
              val type1 = b1.getType()
              // For arrays a length attribute is written and the declared component type is what a
              // class attribute names. For example, a String array of 3 declared as Object[] gets
              // length 3 and class java.lang.Object.
              val componentType: Class<*> = if (c9.isArray) {
                val length = java.lang.reflect.Array.getLength(o2).toString()
                (aliasMap as NodeMapImpl<*>).put("length", length)
                type1.componentType
              } else {
                c9
              }
              // A class attribute is added only when the runtime class differs from the declared
              // type; for example, an ArrayList in a List member gets class java.util.ArrayList.
              if (c9 != type1) {
                val className = componentType.name
                (aliasMap as NodeMapImpl<*>).put("class", className)
              }
            }
            val r_ = r0_3.getConverter(h1)
            val b4 = r0_3.isData()
            val x_ = y_2 as OutputElement
            x_.setData(b4)
            r_.write(x_, o2)
        }
        f1.set(r0_2, o2)
      }
    }
    val text = m.getText()
    if (text != null) {
      var o2 = text.getContact().get(o1)
      val c2 = h1.getType(i1, o1)
      if (o2 == null) {
        o2 = text.getEmpty(h1)
      }
      if (o2 == null && text.isRequired()) {
        throw ElementException("Value for %s is null in %s", *arrayOf(text, c2))
      }
      // Text lists are not written here. Any other non-null text is converted by the factory in
      // database and set as the node value, with the data flag taken from the label.
      if (o2 != null && !text.isTextList()) {
        val s = d1.getText(o2)
        y_.setData(text.isData())
        y_.setValue(s)
      }
    }
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Creates and fills a new object for the node. An override type from the node wins; otherwise
   * the declared type must be concrete. A reference instance is returned as is, and a primitive
   * type is read by the resolver in helper. Anything else is built from its schema by one of two
   * builders, then runs the validate and commit hooks and is stored on the instance before
   * readResolve.
   */
  override fun read(node: InputNode): Any? {
    val h1 = handle as SharedStateHolder
    val d1: ReaderBase = database as InstanceFactory
    val d2 = d1.support as SharedStateHolder
    val c1 = d1.getOverride(node)
    val f1 = d1.declaredType as DeclaredType
    val e1 = f1.type
    val instance: Instance
    if (c1 == null) {
      val modifiers = e1.modifiers
      // Without an override the declared class itself is instantiated, so abstract classes and
      // interfaces fail here with ElementException.
      if (Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers)) {
        throw ElementException("Cannot instantiate %s for %s", *arrayOf(e1, f1))
      }
      val cache = (d2.scanners as ScannerFactory).instanceCache
      instance = ObjectInstance(cache, e1)
    } else {
      instance = OverrideInstance(d2, c1)
    }
    val type = instance.getType()
    if (instance.isReference()) {
      return instance.getInstance()
    }
    if ((h1.scanners as ScannerFactory).isPrimitive(type)) {
      val type1 = instance.getType()
      val o1 = (helper as ClassResolver).read(node, type1)
      // The value is stored on the instance only when a type is known, but it is returned either
      // way.
      if (type1 != null) {
        instance.setInstance(o1)
      }
      return o1
    }
    val scanner = (h1.scanners as ScannerFactory).getScanner(type)
    val k_ = SchemaInfo(scanner, h1)
    val d3 = k_.caller as CallbackBundle
    val f2 = context as Collector
    val b1 = k_.creatorSet as CreatorSet
    // The default builder is used only with a single creator that has a primary constructor.
    val useDefault = !((b1.creators as List<*>).size > 1 || b1.primary == null)
    val o1 = (if (useDefault) DefaultBuilder(this, f2, k_, instance)
    else InjectingBuilder(this, f2, k_, instance)).read(node)
    val e2 = d3.validate as Hook?
    val j1 = d3.owner as SharedStateHolder
    // Validate runs before commit, both with the owner context from the schema's callback bundle
    // and both before readResolve can replace the object.
    if (e2 != null) {
      e2.call(j1, o1)
    }
    val d_2 = d3.commit as Hook?
    if (d_2 != null) {
      d_2.call(j1, o1)
    }
    // The instance keeps the object as built; the returned value differs when readResolve's hook
    // replaces it.
    instance.setInstance(o1)
    return readResolve(node, o1, d3)
  }

  @Throws(
      PersistenceError::class, ClassNotFoundException::class, IllegalAccessException::class,
      InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class,
      MalformedURLException::class, ParseException::class
  )
  /**
   * Fills an existing value instead of creating one, so a null value fails at the !!. The schema's
   * callback bundle supplies the validate, commit and resolve hooks, as in read(node).
   */
  override fun read(node: InputNode, value: Any?): Any? {
    val c1 = value!!.javaClass
    val h1 = handle as SharedStateHolder
    val scanner = (h1.scanners as ScannerFactory).getScanner(c1)
    val k_ = SchemaInfo(scanner, h1)
    val d1 = k_.caller as CallbackBundle
    val c2 = k_.section as Section
    // Order matters. readVersion must run first so the version attribute is removed before
    // readAttributes. Text, attributes and elements are read next, then commit moves the collected
    // values into value before the hooks and readResolve run.
    readVersion(node, value, k_)
    val text = c2.getText()
    if (text != null) {
      readMember(node, value, text)
    }
    readAttributes(node, value, c2)
    readElements(node, value, c2)
    (context as Collector).commit(value)
    val e1 = d1.validate as Hook?
    val j1 = d1.owner as SharedStateHolder
    if (e1 != null) {
      e1.call(j1, value)
    }
    val d_2 = d1.commit as Hook?
    if (d_2 != null) {
      d_2.call(j1, value)
    }
    return readResolve(node, value, d1)
  }

  /**
   * Parameter annotations are stored under the callable's signature plus @ and a JVM parameter
   * index. The Kotlin index is shifted by hidden leading parameters, and a callable with no
   * signature has no annotations. Any proto that is not a function, property or constructor throws
   * UnsupportedOperationException.
   */
  override fun loadValueParameterAnnotations(
    container: Container,
    callableProto: MessageLite,
    kind: Int,
    parameterIndex: Int,
    proto: ValueParameterProto,
  ): List<Any?> {
    val nameResolver = container.nameResolver
    val typeTable = container.typeTable
    var offset = 0
    val q_ = getCallableSignature(callableProto, nameResolver, typeTable, kind, false)
    if (q_ != null) {
      if (callableProto is FunctionProto) {
        val flags = callableProto.bitField
        // Either bit value 0x20 or 0x40 in the function's or property's bitField shifts the index
        // by one.
        if ((flags and 0x20) == 32 || (flags and 0x40) == 64) {
          offset = 1
        }
      } else if (callableProto is PropertyProto) {
        val flags = callableProto.bitField
        if ((flags and 0x20) == 32 || (flags and 0x40) == 64) {
          offset = 1
        }
      } else {
        if (callableProto !is ConstructorProto) {
          throw UnsupportedOperationException("Unsupported message: " + callableProto.javaClass)
        }
        val classContainer = container as ClassContainer
        // Worked example: parameter 0 of a constructor with signature S is looked up as S@2 in an
        // enum class, S@1 in an inner class and S@0 otherwise.
        if (classContainer.kind == ClassKind.ENUM_CLASS) {
          offset = 2
        } else if (classContainer.isInner) {
          offset = 1
        }
      }
      val index = parameterIndex + offset
      // Mask 60 sets bits 4, 16 and 32, so this call equals findAnnotations with property false,
      // field false, b1 null and isMoved false; the other lookups below use the same mask.
      return findAnnotationsWithDefaults(this, container, MemberSignature(q_.signature + "@" + index), null, false, 60)
    }
    return emptyList()
  }

  /**
   * Enum entries are looked up by the entry name and the mapped class name of the enum joined by
   * #, with the same mask 60 lookup as parameters.
   */
  override fun loadEnumEntryAnnotations(container: Container, proto: EnumEntryProto): List<Any?> {
    val name = container.nameResolver.getString(proto.nameId)
    val desc = ClassMapper.mapClass((container as ClassContainer).classId.asString())
    return findAnnotationsWithDefaults(this, container, MemberSignature(name + "#" + desc), null, false, 60)
  }

  /**
   * Kind 2 with the CONSTANT lookup. The kind reaches the property ordinal switch in
   * getCallableSignature, and loadConstantValue rewraps unsigned results.
   */
  override fun loadPropertyConstant(container: Container, proto: PropertyProto, expectedType: KotlinTypeRef): Any? {
    return loadConstantValue(container, proto, 2, expectedType, StorageLookups.CONSTANT)
  }

  /**
   * Reads annotations directly from the reflected Java class of the binary source, and a container
   * without one throws IllegalStateException through error. Special annotations are skipped and
   * every other one is processed with its bundle. The list passed to each bundle is the list
   * returned.
   */
  override fun loadClassAnnotations(container: ClassContainer): ArrayList<Any?> {
    val source = container.source
    val b1 = (source as? BinarySourceElement)?.binaryClass
        ?: error("Class for loading annotations is not found: " + container.classId.asFqName())
    val list = ArrayList<Any?>(1)
    val klass = b1.klass
    for (annotation in klass.declaredAnnotations) {
      val annotationClass = annotation.annotationClass.java
      val d2 = loadAnnotationIfNotSpecial(ReflectClassIds.classIdOf(annotationClass), AnnotationSource(annotation), list)
      if (d2 != null) {
        SignatureUtils.processAnnotation(d2, annotation, annotationClass)
      }
    }
    return list
  }

  override fun loadExtensionReceiverParameterAnnotations(
    container: Container,
    proto: MessageLite,
    kind: Int,
  ): List<Any?> {
    val q_ = getCallableSignature(proto, container.nameResolver, container.typeTable, kind, false)
    if (q_ != null) {
      return findAnnotationsWithDefaults(this, container, MemberSignature(q_.signature + "@0"), null, false, 60)
    }
    return emptyList()
  }

  /**
   * Kind 3 with the DEFAULT_VALUE lookup, through the same path as loadPropertyConstant.
   */
  override fun loadAnnotationDefaultValue(container: Container, proto: PropertyProto, expectedType: KotlinTypeRef): Any? {
    return loadConstantValue(container, proto, 3, expectedType, StorageLookups.DEFAULT_VALUE)
  }

  /**
   * Kind 2 is treated as a property and goes through loadPropertyAnnotations as PROPERTY; other
   * kinds need a signature, and none found means no annotations.
   */
  override fun loadCallableAnnotations(container: Container, proto: MessageLite, kind: Int): List<Any?> {
    if (kind == 2) {
      return loadPropertyAnnotations(container, proto as PropertyProto, PropertyElement.PROPERTY)
    }
    val q_ = getCallableSignature(proto, container.nameResolver, container.typeTable, kind, false)
        ?: return emptyList()
    return findAnnotationsWithDefaults(this, container, q_, null, false, 60)
  }

  /**
   * Delegate fields are accepted only when their signature contains $delegate, as checked in
   * loadPropertyAnnotations.
   */
  override fun loadPropertyDelegateFieldAnnotations(container: Container, proto: PropertyProto): List<Any?> {
    return loadPropertyAnnotations(container, proto, PropertyElement.DELEGATE_FIELD)
  }

  /**
   * Each entry of the type's annotation extension is deserialized by the AnnotationDeserializer in
   * handle with the given name resolver; an empty extension gives an empty list.
   * loadTypeParameterAnnotations does the same with the type-parameter extension.
   */
  override fun loadTypeAnnotations(proto: TypeProto, nameResolver: NameResolver): ArrayList<Any?> {
    val annotations = proto.getExtension(JvmExtensions.TYPE_ANNOTATION) as Iterable<AnnotationProto>
    return annotations.mapTo(ArrayList<Any?>()) {
      (handle as AnnotationDeserializer).deserialize(it, nameResolver)
    }
  }

  @Throws(
      PersistenceError::class, IOException::class, IllegalAccessException::class,
      NoSuchMethodException::class, InvocationTargetException::class
  )
  /**
   * Writes value through its class scanner. Primitive classes go to the resolver in helper. Other
   * objects get the persist hook, then the version attribute when needed, then their section. The
   * complete hook runs in finally, even when writing fails.
   */
  override fun write(node: OutputNode, value: Any?) {
    val c1 = value!!.javaClass
    val h1 = handle as SharedStateHolder
    val scanner = (h1.scanners as ScannerFactory).getScanner(c1)
    val d1 = scanner.getCaller(h1)
    val g1 = d1.complete as Hook?
    val j1 = d1.owner as SharedStateHolder
    scanner.getOrder()
    val version = scanner.getRevision()
    scanner.getDecorator()
    val primitive = scanner.isPrimitive()
    val versionLabel = scanner.getVersion()
    val section = scanner.getSection()
    scanner.getText()
    scanner.getType()
    try {
      if (primitive) {
        (helper as ClassResolver).write(node, value)
      } else {
        val f1 = d1.persist as Hook?
        if (f1 != null) {
          f1.call(j1, value)
        }
        val g2 = guard as Revision
        if (version != null) {
          val defaultRevision: Double = 1.0
          val current: Double = version.revision
          // guard.equal becomes whether the class revision is 1.0. With revision 1.0 the attribute
          // is written only for a required label. With 2.0 it is always written, and equal stays
          // false, which turns off the required and strict errors in later reads by this
          // converter.
          g2.equal = defaultRevision.equals(current)
          if (g2.equal) {
            if (versionLabel.isRequired()) {
              writeAttribute(node, current, versionLabel)
            }
          } else {
            writeAttribute(node, current, versionLabel)
          }
        }
        writeSection(node, value, section)
      }
    } finally {
      if (g1 != null) {
        // Running the complete hook in finally means it also runs after an exception, so it must
        // tolerate a partly written object.
        g1.call(j1, value)
      }
    }
  }

  /**
   * Backing fields are accepted only when their signature lacks $delegate, as checked in
   * loadPropertyAnnotations.
   */
  override fun loadPropertyBackingFieldAnnotations(container: Container, proto: PropertyProto): List<Any?> {
    return loadPropertyAnnotations(container, proto, PropertyElement.BACKING_FIELD)
  }

  override fun loadTypeParameterAnnotations(proto: TypeParameterProto, nameResolver: NameResolver): ArrayList<Any?> {
    val annotations = proto.getExtension(JvmExtensions.TYPE_PARAMETER_ANNOTATION) as Iterable<AnnotationProto>
    return annotations.mapTo(ArrayList<Any?>()) {
      (handle as AnnotationDeserializer).deserialize(it, nameResolver)
    }
  }

  /**
   * Same shape as updateEntry but uses the statement in handle: kid id at 1 and the two texts at 2
   * and 3, with NULL bound for null texts.
   */
  fun updateForKid(kidId: Int, firstText: String?, secondText: String?): Int {
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val sharedStatement = handle as MediaStatement
    val statement = sharedStatement.acquire()
    statement.bindLong(1, kidId.toLong())
    if (firstText == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, firstText)
    }
    if (secondText == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, secondText)
    }
    d1.beginTransaction()
    try {
      val executeUpdateDelete = statement.executeUpdateDelete()
      d1.setTransactionSuccessful()
      return executeUpdateDelete
    } finally {
      d1.endTransaction()
      sharedStatement.release(statement)
    }
  }

  /**
   * Builds a DELETE for one kid with one IN placeholder per id; the kid id binds at 1 and the ids
   * from 2 on. The whole delete runs in one transaction and returns the count of deleted rows.
   */
  fun deleteByIds(kidId: Int, ids: List<Long?>): Int {
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val builder = StringUtil.newStringBuilder()
    builder.append("DELETE FROM media WHERE kid_id =")
    builder.append("?")
    builder.append(" AND _id IN (")
    StringUtil.appendPlaceholders(builder, ids.size)
    val statement = d1.compileStatement(builder.append(")").toString())
    statement.bindLong(1, kidId.toLong())
    var index = 2
    // Worked example: ids [7, null, 9] give three placeholders and bind 7 at 2, NULL at 3 and 9 at
    // 4. A NULL never matches in an IN list, so the null id deletes nothing.
    for (id in ids) {
      if (id == null) {
        statement.bindNull(index)
      } else {
        statement.bindLong(index, id)
      }
      index++
    }
    d1.beginTransaction()
    try {
      val executeUpdateDelete = statement.executeUpdateDelete()
      d1.setTransactionSuccessful()
      return executeUpdateDelete
    } finally {
      d1.endTransaction()
    }
  }

  /**
   * Deletes one kid's image and video rows whose relative path is among relativePaths and whose
   * volume is among volumeNames. Path and volume are matched independently, so a listed path is
   * deleted on any listed volume, not only in pairs at the same position.
   */
  fun deleteByPaths(kidId: Int, relativePaths: ArrayList<String?>, volumeNames: ArrayList<String?>): Int {
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val builder = StringUtil.newStringBuilder()
    builder.append("DELETE FROM media WHERE kid_id =")
    builder.append("?")
    builder.append(" AND (media_type = 'image' OR media_type = 'video') AND relative_path IN (")
    val size = relativePaths.size
    StringUtil.appendPlaceholders(builder, size)
    builder.append(") AND volume_name IN (")
    StringUtil.appendPlaceholders(builder, volumeNames.size)
    val statement = d1.compileStatement(builder.append(")").toString())
    statement.bindLong(1, kidId.toLong())
    var index = 2
    for (path in relativePaths) {
      if (path == null) {
        statement.bindNull(index)
      } else {
        statement.bindString(index, path)
      }
      index++
    }
    // Volume placeholders follow the path ones, starting at size + 2. For example, paths [a, b]
    // and volumes [v] bind the kid at 1, a at 2, b at 3 and v at 4.
    var volumeIndex = size + 2
    for (volume in volumeNames) {
      if (volume == null) {
        statement.bindNull(volumeIndex)
      } else {
        statement.bindString(volumeIndex, volume)
      }
      volumeIndex++
    }
    d1.beginTransaction()
    try {
      val executeUpdateDelete = statement.executeUpdateDelete()
      d1.setTransactionSuccessful()
      return executeUpdateDelete
    } finally {
      d1.endTransaction()
    }
  }

  /**
   * Finds the binary class that holds the member by passing the four flags, the finder in database
   * and the version in state to findClassFor. It falls back to the container's own binary class.
   * It returns the list stored under the signature in that class's memoized AnnotationStorage, or
   * an empty list when any step finds nothing.
   */
  fun findAnnotations(
    w_: Container,
    q_: MemberSignature,
    property: Boolean,
    field: Boolean,
    b1: Boolean?,
    isMoved: Boolean,
  ): List<Any?> {
    var b2: ReflectedClass? = SharedUtils.findClassFor(
        w_,
        property,
        field,
        b1,
        isMoved,
        database as DelegateHolder,
        state as JvmMetadataVersion
    )
    if (b2 == null) {
      b2 =
        if (w_ is ClassContainer) (w_.source as? BinarySourceElement)?.binaryClass else null
    }
    if (b2 != null) {
      // Storage is keyed by the full signature string, so parameter suffixes such as @2 or enum
      // keys joined by # must match exactly.
      val list = ((helper as MemoizedFunction).invoke(b2) as AnnotationStorage).memberAnnotations[q_] as List<Any?>?
      if (list != null) {
        return list
      }
    }
    return emptyList()
  }

  /**
   * Lists available album rows, grouped by relative path and volume, that have at least one image
   * or video in temp_albums not named .dm or .dcf. Three correlated subqueries give the count of
   * such files and the original_id and mime_type of the newest one by creation_date. Here
   * media_type is at index 6 and original_id at 9, unlike queryImages.
   */
  fun queryAlbums(): ArrayList<DetailedUserDraft> {
    val sql = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, " +
        "pc.media_type, pc.is_sync_album, (SELECT COUNT(T.mime_type) FROM temp_albums T WHERE " +
        "T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND " +
        "T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND " +
        "(T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')) AS media_count, " +
        "(SELECT T.original_id FROM temp_albums T WHERE T.relative_path = pc.relative_path AND " +
        "T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name " +
        "NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY " +
        "creation_date DESC LIMIT 1) AS original_id, (SELECT T.mime_type FROM temp_albums T WHERE " +
        "T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND " +
        "T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND " +
        "(T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT " +
        "1) AS mime_type FROM media AS pc WHERE media_type = 'album' AND available = 'true' GROUP " +
        "BY pc.relative_path, pc.volume_name HAVING media_count > 0 ORDER BY pc._id DESC"
    val statement = RoomSQLiteQuery.acquire(sql, 0)
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val query = DBUtil.query(d1, statement, false, null)
    try {
      val collection = ArrayList<DetailedUserDraft>(query.count)
      while (query.moveToNext()) {
        val item = DetailedUserDraft()
        item.id = query.getLong(0)
        item.kidId = query.getInt(1)
        item.setDisplayName(if (query.isNull(2)) null else query.getString(2))
        item.setRelativePath(if (query.isNull(3)) null else query.getString(3))
        item.setVolumeName(if (query.isNull(4)) null else query.getString(4))
        item.creationDate = query.getLong(5)
        item.setMediaType(if (query.isNull(6)) null else query.getString(6))
        item.isSyncAlbum = query.getInt(7) != 0
        item.mediaCount = if (query.isNull(8)) null else query.getInt(8)
        item.originalId = query.getLong(9)
        item.mimeType = if (query.isNull(10)) null else query.getString(10)
        collection.add(item)
      }
      return collection
    } finally {
      query.close()
      statement.release()
    }
  }

  /**
   * Same as queryAlbums but with a kid_id placeholder bound at 1, so only that kid's albums are
   * returned.
   */
  fun queryKidAlbums(kidId: Int): ArrayList<DetailedUserDraft> {
    val sql = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, " +
        "pc.media_type, pc.is_sync_album, (SELECT COUNT(T.mime_type) FROM temp_albums T WHERE " +
        "T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND " +
        "T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND " +
        "(T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')) AS media_count, " +
        "(SELECT T.original_id FROM temp_albums T WHERE T.relative_path = pc.relative_path AND " +
        "T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name " +
        "NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY " +
        "creation_date DESC LIMIT 1) AS original_id, (SELECT T.mime_type FROM temp_albums T WHERE " +
        "T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND " +
        "T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND " +
        "(T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT " +
        "1) AS mime_type FROM media AS pc WHERE media_type = 'album' AND available = 'true' " +
        "AND pc.kid_id = ? GROUP BY pc.relative_path, pc.volume_name HAVING media_count > 0 ORDER " +
        "BY pc._id DESC"
    val statement = RoomSQLiteQuery.acquire(sql, 1)
    statement.bindLong(1, kidId.toLong())
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val query = DBUtil.query(d1, statement, false, null)
    try {
      val collection = ArrayList<DetailedUserDraft>(query.count)
      while (query.moveToNext()) {
        val item = DetailedUserDraft()
        item.id = query.getLong(0)
        item.kidId = query.getInt(1)
        item.setDisplayName(if (query.isNull(2)) null else query.getString(2))
        item.setRelativePath(if (query.isNull(3)) null else query.getString(3))
        item.setVolumeName(if (query.isNull(4)) null else query.getString(4))
        item.creationDate = query.getLong(5)
        item.setMediaType(if (query.isNull(6)) null else query.getString(6))
        item.isSyncAlbum = query.getInt(7) != 0
        item.mediaCount = if (query.isNull(8)) null else query.getInt(8)
        item.originalId = query.getLong(9)
        item.mimeType = if (query.isNull(10)) null else query.getString(10)
        collection.add(item)
      }
      return collection
    } finally {
      query.close()
      statement.release()
    }
  }

  /**
   * Returns every non-album row of the media table, with no check on availability or on the temp
   * tables.
   */
  fun queryNonAlbumMedia(): ArrayList<UserDraft> {
    val sql = "SELECT * FROM media WHERE media_type != 'album'"
    val statement = RoomSQLiteQuery.acquire(sql, 0)
    val d1 = database as ParentalControlDatabase_Impl
    d1.assertNotSuspendingTransaction()
    val query = DBUtil.query(d1, statement, false, null)
    try {
      // SELECT * gives no fixed column order, so each column is looked up by name, and a missing
      // one throws IllegalArgumentException instead of reading the wrong index.
      val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
      val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id")
        val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "display_name")
        val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "relative_path")
        val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "volume_name")
        val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "creation_date")
        val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "media_type")
        val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "available")
        val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "original_id")
        val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "is_sync_album")
        val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "album_cover")
        val collection = ArrayList<UserDraft>(query.count)
        while (query.moveToNext()) {
          val item = UserDraft()
          item.id = query.getLong(columnIndexOrThrow)
          item.kidId = query.getInt(columnIndexOrThrow2)
          item.setDisplayName(if (query.isNull(columnIndexOrThrow3)) null else query.getString(columnIndexOrThrow3))
          item.setRelativePath(if (query.isNull(columnIndexOrThrow4)) null else query.getString(columnIndexOrThrow4))
          item.setVolumeName(if (query.isNull(columnIndexOrThrow5)) null else query.getString(columnIndexOrThrow5))
          item.creationDate = query.getLong(columnIndexOrThrow6)
          item.setMediaType(if (query.isNull(columnIndexOrThrow7)) null else query.getString(columnIndexOrThrow7))
          // available is kept as text, matching the 'true' string compared in the other queries.
          item.available = if (query.isNull(columnIndexOrThrow8)) null else query.getString(columnIndexOrThrow8)
          item.originalId = query.getLong(columnIndexOrThrow9)
          item.isSyncAlbum = query.getInt(columnIndexOrThrow10) != 0
          item.albumCover = if (query.isNull(columnIndexOrThrow11)) null else query.getInt(columnIndexOrThrow11)
          collection.add(item)
        }
        return collection
    } finally {
        query.close()
        statement.release()
    }
  }

  /**
   * Joins media with temp_audio on the same three columns as queryImages. album_id comes from the
   * temp row and album_cover from the media row, both nullable, and no mime_type is read.
   */
  fun queryAudio(): ArrayList<DetailedUserDraft> {
      val sql = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, " +
              "pc.original_id, pc.media_type, pc.is_sync_album, store.album_id AS album_id, pc.album_cover " +
              "FROM media AS pc INNER JOIN temp_audio AS store " +
              "ON (store.display_name = pc.display_name " +
              "AND store.relative_path = pc.relative_path " +
              "AND store.volume_name = pc.volume_name) " +
              "WHERE media_type = 'audio' AND available = 'true' " +
              "ORDER BY pc._id DESC"
      val statement = RoomSQLiteQuery.acquire(sql, 0)
      val d1 = database as ParentalControlDatabase_Impl
      d1.assertNotSuspendingTransaction()
      val query = DBUtil.query(d1, statement, false, null)
      try {
          val collection = ArrayList<DetailedUserDraft>(query.count)
          while (query.moveToNext()) {
              val item = DetailedUserDraft()
              item.id = query.getLong(0)
              item.kidId = query.getInt(1)
              item.setDisplayName(if (query.isNull(2)) null else query.getString(2))
              item.setRelativePath(if (query.isNull(3)) null else query.getString(3))
              item.setVolumeName(if (query.isNull(4)) null else query.getString(4))
              item.creationDate = query.getLong(5)
              item.originalId = query.getLong(6)
              item.setMediaType(if (query.isNull(7)) null else query.getString(7))
              item.isSyncAlbum = query.getInt(8) != 0
              item.albumId = if (query.isNull(9)) null else query.getLong(9)
              item.albumCover = if (query.isNull(10)) null else query.getInt(10)
              collection.add(item)
          }
          return collection
      } finally {
          query.close()
          statement.release()
      }
  }
}
