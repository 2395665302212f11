package com.npaw.youbora.lib6.utils.youboraconfigutils;

public final class R {
	public static final class array {
		private array() {}
		public static final int streaming_protocols = 2130903040;
	}
	public static final class color {
		private color() {}
		public static final int separator_color = 2131099774;
	}
	public static final class id {
		private id() {}
		public static final int button_youbora_reset_config = 2131296296;
		public static final int button_youbora_send_offline = 2131296297;
		public static final int yb_checkEnabled_AccountCode = 2131296509;
		public static final int yb_checkEnabled_AdExtraparam1 = 2131296510;
		public static final int yb_checkEnabled_AdExtraparam10 = 2131296511;
		public static final int yb_checkEnabled_AdExtraparam2 = 2131296512;
		public static final int yb_checkEnabled_AdExtraparam3 = 2131296513;
		public static final int yb_checkEnabled_AdExtraparam4 = 2131296514;
		public static final int yb_checkEnabled_AdExtraparam5 = 2131296515;
		public static final int yb_checkEnabled_AdExtraparam6 = 2131296516;
		public static final int yb_checkEnabled_AdExtraparam7 = 2131296517;
		public static final int yb_checkEnabled_AdExtraparam8 = 2131296518;
		public static final int yb_checkEnabled_AdExtraparam9 = 2131296519;
		public static final int yb_checkEnabled_AnonymousUser = 2131296520;
		public static final int yb_checkEnabled_ContentBitrate = 2131296521;
		public static final int yb_checkEnabled_ContentCdn = 2131296522;
		public static final int yb_checkEnabled_ContentDuration = 2131296523;
		public static final int yb_checkEnabled_ContentFps = 2131296524;
		public static final int yb_checkEnabled_ContentIsLive = 2131296525;
		public static final int yb_checkEnabled_ContentRendition = 2131296526;
		public static final int yb_checkEnabled_ContentResource = 2131296527;
		public static final int yb_checkEnabled_ContentThroughput = 2131296528;
		public static final int yb_checkEnabled_ContentTitle = 2131296529;
		public static final int yb_checkEnabled_ContentTitle2 = 2131296530;
		public static final int yb_checkEnabled_ContentTransactionCode = 2131296531;
		public static final int yb_checkEnabled_DeviceCode = 2131296532;
		public static final int yb_checkEnabled_Extraparam1 = 2131296533;
		public static final int yb_checkEnabled_Extraparam10 = 2131296534;
		public static final int yb_checkEnabled_Extraparam2 = 2131296535;
		public static final int yb_checkEnabled_Extraparam3 = 2131296536;
		public static final int yb_checkEnabled_Extraparam4 = 2131296537;
		public static final int yb_checkEnabled_Extraparam5 = 2131296538;
		public static final int yb_checkEnabled_Extraparam6 = 2131296539;
		public static final int yb_checkEnabled_Extraparam7 = 2131296540;
		public static final int yb_checkEnabled_Extraparam8 = 2131296541;
		public static final int yb_checkEnabled_Extraparam9 = 2131296542;
		public static final int yb_checkEnabled_Host = 2131296543;
		public static final int yb_checkEnabled_NetworkConnectionType = 2131296544;
		public static final int yb_checkEnabled_NetworkIP = 2131296545;
		public static final int yb_checkEnabled_NetworkISP = 2131296546;
		public static final int yb_checkEnabled_ParseCdnNameHeader = 2131296547;
		public static final int yb_checkEnabled_StreamingProtocol = 2131296548;
		public static final int yb_checkEnabled_UserType = 2131296549;
		public static final int yb_checkEnabled_Username = 2131296550;
		public static final int yb_checkEnabled_autoDetectBackground = 2131296551;
		public static final int yb_checkEnabled_offline = 2131296552;
		public static final int yb_checkValue_ContentIsLive = 2131296553;
		public static final int yb_checkValue_Enabled = 2131296554;
		public static final int yb_checkValue_Https = 2131296555;
		public static final int yb_checkValue_ParseCdnNode = 2131296556;
		public static final int yb_checkValue_ParseHls = 2131296557;
		public static final int yb_spinner_StreamingProtocol = 2131296558;
		public static final int yb_text_AccountCode = 2131296559;
		public static final int yb_text_AdExtraparam1 = 2131296560;
		public static final int yb_text_AdExtraparam10 = 2131296561;
		public static final int yb_text_AdExtraparam2 = 2131296562;
		public static final int yb_text_AdExtraparam3 = 2131296563;
		public static final int yb_text_AdExtraparam4 = 2131296564;
		public static final int yb_text_AdExtraparam5 = 2131296565;
		public static final int yb_text_AdExtraparam6 = 2131296566;
		public static final int yb_text_AdExtraparam7 = 2131296567;
		public static final int yb_text_AdExtraparam8 = 2131296568;
		public static final int yb_text_AdExtraparam9 = 2131296569;
		public static final int yb_text_AnonymousUser = 2131296570;
		public static final int yb_text_ContentBitrate = 2131296571;
		public static final int yb_text_ContentCdn = 2131296572;
		public static final int yb_text_ContentDuration = 2131296573;
		public static final int yb_text_ContentFps = 2131296574;
		public static final int yb_text_ContentRendition = 2131296575;
		public static final int yb_text_ContentResource = 2131296576;
		public static final int yb_text_ContentThroughput = 2131296577;
		public static final int yb_text_ContentTitle = 2131296578;
		public static final int yb_text_ContentTitle2 = 2131296579;
		public static final int yb_text_ContentTransactionCode = 2131296580;
		public static final int yb_text_DeviceCode = 2131296581;
		public static final int yb_text_Extraparam1 = 2131296582;
		public static final int yb_text_Extraparam10 = 2131296583;
		public static final int yb_text_Extraparam2 = 2131296584;
		public static final int yb_text_Extraparam3 = 2131296585;
		public static final int yb_text_Extraparam4 = 2131296586;
		public static final int yb_text_Extraparam5 = 2131296587;
		public static final int yb_text_Extraparam6 = 2131296588;
		public static final int yb_text_Extraparam7 = 2131296589;
		public static final int yb_text_Extraparam8 = 2131296590;
		public static final int yb_text_Extraparam9 = 2131296591;
		public static final int yb_text_Host = 2131296592;
		public static final int yb_text_NetworkConnectionType = 2131296593;
		public static final int yb_text_NetworkIP = 2131296594;
		public static final int yb_text_NetworkISP = 2131296595;
		public static final int yb_text_ParseCdnNameHeader = 2131296596;
		public static final int yb_text_UserType = 2131296597;
		public static final int yb_text_Username = 2131296598;
		public static final int yb_title_Enabled = 2131296599;
		public static final int yb_title_Https = 2131296600;
		public static final int yb_title_ParseCdnNode = 2131296601;
		public static final int yb_title_ParseHls = 2131296602;
		public static final int yb_title_autoDetectBackground = 2131296603;
		public static final int yb_title_offline = 2131296604;
		public static final int youbora_options_AccountCode = 2131296607;
		public static final int youbora_options_AdExtraparam1 = 2131296608;
		public static final int youbora_options_AdExtraparam10 = 2131296609;
		public static final int youbora_options_AdExtraparam2 = 2131296610;
		public static final int youbora_options_AdExtraparam3 = 2131296611;
		public static final int youbora_options_AdExtraparam4 = 2131296612;
		public static final int youbora_options_AdExtraparam5 = 2131296613;
		public static final int youbora_options_AdExtraparam6 = 2131296614;
		public static final int youbora_options_AdExtraparam7 = 2131296615;
		public static final int youbora_options_AdExtraparam8 = 2131296616;
		public static final int youbora_options_AdExtraparam9 = 2131296617;
		public static final int youbora_options_AnonymousUser = 2131296618;
		public static final int youbora_options_ContentBitrate = 2131296619;
		public static final int youbora_options_ContentCdn = 2131296620;
		public static final int youbora_options_ContentDuration = 2131296621;
		public static final int youbora_options_ContentFps = 2131296622;
		public static final int youbora_options_ContentIsLive = 2131296623;
		public static final int youbora_options_ContentRendition = 2131296624;
		public static final int youbora_options_ContentResource = 2131296625;
		public static final int youbora_options_ContentThroughput = 2131296626;
		public static final int youbora_options_ContentTitle = 2131296627;
		public static final int youbora_options_ContentTitle2 = 2131296628;
		public static final int youbora_options_ContentTransactionCode = 2131296629;
		public static final int youbora_options_DeviceCode = 2131296630;
		public static final int youbora_options_Extraparam1 = 2131296631;
		public static final int youbora_options_Extraparam10 = 2131296632;
		public static final int youbora_options_Extraparam2 = 2131296633;
		public static final int youbora_options_Extraparam3 = 2131296634;
		public static final int youbora_options_Extraparam4 = 2131296635;
		public static final int youbora_options_Extraparam5 = 2131296636;
		public static final int youbora_options_Extraparam6 = 2131296637;
		public static final int youbora_options_Extraparam7 = 2131296638;
		public static final int youbora_options_Extraparam8 = 2131296639;
		public static final int youbora_options_Extraparam9 = 2131296640;
		public static final int youbora_options_Host = 2131296641;
		public static final int youbora_options_NetworkConnectionType = 2131296642;
		public static final int youbora_options_NetworkIP = 2131296643;
		public static final int youbora_options_NetworkISP = 2131296644;
		public static final int youbora_options_ParseCdnNameHeader = 2131296645;
		public static final int youbora_options_StreamingProtocol = 2131296646;
		public static final int youbora_options_UserType = 2131296647;
		public static final int youbora_options_Username = 2131296648;
	}
	public static final class layout {
		private layout() {}
		public static final int youbora_config_activity = 2131492933;
	}
	private R() {}
}
