package com.zalvorix.gamesdk;

public final class R {
	public static final class xml {
		public static final int provider_paths_android7=0x7f040000;
	}
}
