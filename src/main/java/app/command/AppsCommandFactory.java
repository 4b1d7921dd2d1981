package app.command;

import java.util.List;

/**
 * Creates the apps delete command for a command id.
 */
public final class AppsCommandFactory {

	/**
	 * A null list throws even for events that ignore it. Event 3 reads only the first name, so its
	 * list must not be empty.
	 */
	/** The same as create, under the name some callers use. */
	public static AppsCommand createCommand(int event, int kidId, List packageNameList) {
		return create(event, kidId, packageNameList);
	}

	public static AppsCommand create(int event, int kidId, List packageNameList) {
		if(null == packageNameList) {
			throw new IllegalStateException();
		}

		switch (event) {
			case 1: {
				return new DeleteAppsCommand(kidId, 0);
			}
			case 4: {
				return new DeleteAppsCommand(kidId, 1);
			}
			case 2: {
				return new PackageCount(kidId, (List<String>) packageNameList);
			}
			case 3: {
				return new PackageDelete((String) packageNameList.get(0));
			}
			case 5: {
				return new PackageDelete((List<String>) packageNameList);
			}
			default:
				throw new IllegalArgumentException(androidx.activity.result.b.d(event,
						"Invalid apps delete command id : "));
		}
	}
}
