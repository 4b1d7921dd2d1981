/*
 * Combining function for three flows. invoke takes the latest three values and a continuation,
 * copies them into a fresh instance of the same mode, and runs invokeSuspend on it at once.
 * invokeSuspend never suspends and always returns a list. Mode 0 serves MediaViewModel, mode 1
 * HomeViewModel, and modes 2 and 3 PagedViewModel. list1, list2 and third hold the inputs for that
 * one run. third is a list in modes 0 to 2 and the selected MediaPath in mode 3.
 */
package app.kids.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import album.media.AlbumPriorityComparator;
import album.media.HomeViewModel;
import album.media.PagedViewModel;
import kotlin.coroutines.Continuation;
import app.contacts.ContactDataLoader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import app.torverel.media.MediaCheckFilter;
import app.torverel.media2.MediaSelections;
import app.media.MediaPath;
import kotlin.Unit;
import app.usage3.DetailedUserDraft;
import collections.CollectionUtils2;
import collections.EmptyList;
import collections.ListUtils;
import filter.SwitchPredicate;
import garririo.domain.model.AlbumModel;
import garririo.domain.model.KidsRecord;
import query.QueryArgs;

/** Combines three result lists into the media or album list of the owning view model. */
public final class MediaSyncCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    /**
     * invoke writes these fields on a new instance and never on the one it was called on;
     * invokeSuspend reads them back.
     */
    public List list1;
    public List list2;
    public Object third;
    /**
     * Selects both the casts in invoke and the branch in invokeSuspend. It must match the runtime
     * type of viewModel, or a cast throws.
     */
    public final int mode;
    public final AndroidViewModel viewModel;

    public MediaSyncCoroutine(AndroidViewModel viewModel, Continuation continuation, int mode) {
        // Arity 4: the three combined values plus the continuation.
        super(4, continuation);
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (mode) {
            case 0:
                List list = (List) obj;
                List list2 = (List) obj2;
                List list3 = (List) obj3;
                Continuation continuation = (Continuation) obj4;

                // A new instance for each emission holds that emission's inputs, so the template
                // instance given to combine keeps no state between calls.
                MediaSyncCoroutine coroutine = new MediaSyncCoroutine((MediaViewModel) viewModel, continuation, 0);
                coroutine.list1 = list;
                coroutine.list2 = list2;
                coroutine.third = list3;
                return coroutine.invokeSuspend(Unit.INSTANCE);

            case 1:
                List remoteResults = (List) obj;
                List mediaResults = (List) obj2;
                List downloadResults = (List) obj3;
                Continuation continuation2 = (Continuation) obj4;

                MediaSyncCoroutine coroutine2 = new MediaSyncCoroutine((HomeViewModel) viewModel, continuation2, 1);
                coroutine2.list1 = remoteResults;
                coroutine2.list2 = mediaResults;
                coroutine2.third = downloadResults;
                return coroutine2.invokeSuspend(Unit.INSTANCE);

            case 2:
                List list4 = (List) obj;
                List list5 = (List) obj2;
                List fileResults = (List) obj3;
                Continuation continuation3 = (Continuation) obj4;

                MediaSyncCoroutine coroutine3 = new MediaSyncCoroutine((PagedViewModel) viewModel, continuation3, 2);
                coroutine3.list1 = list4;
                coroutine3.list2 = list5;
                coroutine3.third = fileResults;
                return coroutine3.invokeSuspend(Unit.INSTANCE);

            default:
                // Mode 3 receives the selected path first and the two lists after it; the path is
                // stored in third.
                MediaPath selectedPath = (MediaPath) obj;
                List list6 = (List) obj2;
                List list7 = (List) obj3;
                Continuation continuation4 = (Continuation) obj4;

                MediaSyncCoroutine coroutine4 = new MediaSyncCoroutine((PagedViewModel) viewModel, continuation4, 3);
                coroutine4.third = selectedPath;
                coroutine4.list1 = list6;
                coroutine4.list2 = list7;
                return coroutine4.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Returned as-is by any branch that finds no selected path.
        List result = EmptyList.INSTANCE;
        switch (mode) {
            case 0:
                {
                    List localAlbumInfo2 = list1;
                    List localFileInfo = list2;
                    List albumResults = (List) third;
                    CoroutineSingletons albumResultsSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.U(object);
                    // Inputs are joined in argument order before each is mapped to a KidsRecord.
                    ArrayList mediaResults = ListUtils.plus(ListUtils.plus(localAlbumInfo2, localFileInfo), albumResults);
                    int size = CollectionUtils2.collectionSizeOrDefault(mediaResults, 10);
                    ArrayList infos = new ArrayList<>(size);
                    // Each element of the joined list must be a DetailedUserDraft. toInfo turns it
                    // into a KidsRecord.
                    for (DetailedUserDraft checked : (ArrayList<DetailedUserDraft>) mediaResults) {
                        infos.add(checked.toInfo());
                    }
                    MediaViewModel mediaViewModel = (MediaViewModel) viewModel;
                    // Once the view model is loaded, the records are not returned. Their
                    // getLastUsed values become ids to exclude from a repository query for the
                    // selected album. For example, records with values 7 and 9 ask for the album's
                    // items other than 7 and 9.
                    if (mediaViewModel.loaded) {
                        MediaPath selected = mediaViewModel.selectedAlbum;
                        int size2 = CollectionUtils2.collectionSizeOrDefault(infos, 10);
                        ArrayList ids = new ArrayList<>(size2);
                        for (KidsRecord info : (ArrayList<KidsRecord>) infos) {
                            long id = info.getLastUsed();
                            ids.add(Long.valueOf(id));
                        }
                        // If no album is selected, the result stays the empty list and no query
                        // runs.
                        if (selected != null) {
                            ContactDataLoader repository = mediaViewModel.repository;
                            result = repository.queryItems(2, MediaSelections.INSTANCE.buildExcludingIdsQuery(selected, ids));
                        }
                    } else {
                        // Before loading, the mapped records themselves are the result.
                        result = infos;
                    }
                    return result;
                }

            case 1:
                {
                    List albumInfos = list1;
                    List fileInfos = list2;
                    List downloadInfos = (List) third;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.U(object);
                    // The three inputs are joined in argument order, so when keys repeat, later
                    // lists win.
                    ArrayList allResults = ListUtils.plus(ListUtils.plus(albumInfos, fileInfos), downloadInfos);
                    int size = CollectionUtils2.collectionSizeOrDefault(allResults, 10);
                    ArrayList albums = new ArrayList<>(size);
                    for (DetailedUserDraft checked : (ArrayList<DetailedUserDraft>) allResults) {
                        albums.add(checked.toAlbumModel());
                    }
                    // one entry per album key; repeated albums count up their predecessor's order
                    LinkedHashMap albumsByKey = new LinkedHashMap<>();
                    for (AlbumModel albumModel : (ArrayList<AlbumModel>) albums) {
                        MediaPath albumDir = albumModel.getAlbumDir();
                        String key = androidx.activity.result.b.k(albumDir.relativePath, albumDir.volumeName);
                        // Every album's folder, deleted or not, gets its volume id as its display
                        // name.
                        albumDir.displayName = albumDir.getVolumeId();
                        // Deleted albums keep their own sort order and fields, but they still
                        // replace any earlier entry under the same key.
                        if (!albumModel.getDeleted()) {
                            AlbumModel previous = (AlbumModel) albumsByKey.get(key);
                            // The first live album under a key gets order 1. A second one under
                            // the same key reads 1 from the stored entry and gets 2.
                            albumModel.setSortOrder((previous != null ? previous.getSortOrder() : 0) + 1);
                            albumModel.setAlbumDir(albumDir);
                            albumModel.setDisplayName(albumDir.displayName);
                        }
                        // Replacing an existing key keeps that key's first position in the
                        // LinkedHashMap but stores the newer model.
                        albumsByKey.put(key, albumModel);
                    }
                    // One model per key, in the order each key was first seen.
                    return ListUtils.toList(albumsByKey.values());
                }

            case 2:
                {
                    PagedViewModel pagedViewModel = (PagedViewModel) viewModel;
                    List collectionResults = list1;
                    List externalResults = list2;
                    Iterable externalResults2 = (List) third;
                    CoroutineSingletons collectionSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.U(object);
                    // Only the first two lists supply ids to exclude; the third list only supplies
                    // paths for the filter below.
                    ArrayList allResults = ListUtils.plus(collectionResults, externalResults);
                    int size = CollectionUtils2.collectionSizeOrDefault(allResults, 10);
                    ArrayList ids = new ArrayList<>(size);
                    for (DetailedUserDraft checked : (ArrayList<DetailedUserDraft>) allResults) {
                        long id = checked.toInfo().getLastUsed();
                        ids.add(Long.valueOf(id));
                    }
                    // Paths taken from the third list; rows matching them are dropped after the
                    // query.
                    int size2 = CollectionUtils2.collectionSizeOrDefault(externalResults2, 10);
                    ArrayList externalPaths = new ArrayList<>(size2);
                    // The album's folder (the record's MediaPath, which MediaCheckFilter compares).
                    for (DetailedUserDraft checked : (Iterable<DetailedUserDraft>) externalResults2) {
                        externalPaths.add(checked.toInfo().getInfo());
                    }
                    ContactDataLoader repository = pagedViewModel.preferences;
                    // The NOT IN clause is added only when there are ids. For example, values 4
                    // and 8 end the selection with "_id NOT IN (4,8)".
                    String selection = !ids.isEmpty()
                            ? androidx.activity.result.b.D("(media_type=1 OR media_type=3) AND relative_path NOT LIKE 'Pictures/ExampleApp/%' AND relative_path NOT LIKE 'Movies/ExampleApp/%' AND _id NOT IN (",
                            ListUtils.joinToString(ids, ",", null, null, null, 62), ")")
                            : "(media_type=1 OR media_type=3) AND relative_path NOT LIKE 'Pictures/ExampleApp/%' AND relative_path NOT LIKE 'Movies/ExampleApp/%'";
                    QueryArgs[] queries = new QueryArgs[1];
                    Bundle bundle = new Bundle();
                    // The selection and sort order travel as ContentResolver query-argument Bundle
                    // keys; the newest date_added comes first.
                    bundle.putString("android:query-arg-sql-selection", selection);
                    bundle.putString("android:query-arg-sql-sort-order", "date_added DESC");
                    Uri contentUri = MediaSelections.INSTANCE.getEXTERNAL_FILES_URI();
                    String[] projection = MediaSelections.INSTANCE.getFILES_PROJECTION();
                    queries[0] = new QueryArgs(contentUri, projection, null, null, bundle, 92);
                    ArrayList items = ListUtils.toMutableList(repository.queryItems(1, queries));
                    // The filter holds this view model and the paths from the third list.
                    MediaCheckFilter filter = new MediaCheckFilter(pagedViewModel, externalPaths);
                    // removeIf drops every row the predicate accepts, in place on the mutable copy
                    // of the query result.
                    items.removeIf(new SwitchPredicate(14, filter));
                    // The remaining rows are ordered by AlbumPriorityComparator.
                    return ListUtils.sortedWith(items, new AlbumPriorityComparator());
                }

            default:
                {
                    MediaPath selected = (MediaPath) third;
                    List firstResults = list1;
                    List secondResults = list2;
                    CoroutineSingletons defaultSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    com.bumptech.glide.c.U(object);
                    PagedViewModel pagedViewModel = (PagedViewModel) viewModel;
                    // Both lists only supply ids to exclude from the selected album's query.
                    ArrayList allResults = ListUtils.plus(firstResults, secondResults);
                    int size = CollectionUtils2.collectionSizeOrDefault(allResults, 10);
                    ArrayList ids = new ArrayList<>(size);
                    for (DetailedUserDraft checked : (ArrayList<DetailedUserDraft>) allResults) {
                        long id = checked.toInfo().getLastUsed();
                        ids.add(Long.valueOf(id));
                    }
                    // With no selected path the empty default is returned and the repository is
                    // not queried.
                    if (selected != null) {
                        ContactDataLoader repository = pagedViewModel.preferences;
                        result = repository.queryItems(2, MediaSelections.INSTANCE.buildExcludingIdsQuery(selected, ids));
                    }
                    return result;
                }
        }
    }
}
