package com.elvoro.epontoativo;

public final class R {
    private R() {}

    public static final class array {
        public static final int nav_item_activity_titles=0x7f030000;

        private array() {}
    }

    public static final class attr {
        public static final int metaButtonBarButtonStyle=0x7f0401ab;
        public static final int metaButtonBarStyle=0x7f0401ac;

        private attr() {}
    }

    public static final class color {
        public static final int backgroundDark=0x7f06001c;
        public static final int backgroundIceWhite=0x7f06001d;
        public static final int backgroundIceWhitePressed=0x7f06001e;
        public static final int black_overlay=0x7f060023;
        public static final int blue=0x7f060024;
        public static final int colorAccent=0x7f060031;
        public static final int colorPrimary=0x7f060032;
        public static final int colorPrimaryDark=0x7f060033;
        public static final int disabled_color=0x7f060050;
        public static final int enabled_color=0x7f060051;
        public static final int red=0x7f060090;
        public static final int white=0x7f0600a2;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004e;
        public static final int activity_vertical_margin=0x7f07004f;
        public static final int fab_margin=0x7f070089;
        public static final int nav_header_height=0x7f0700eb;
        public static final int nav_header_vertical_spacing=0x7f0700ec;
        public static final int profile_height=0x7f0700fc;
        public static final int profile_width=0x7f0700fd;

        private dimen() {}
    }

    public static final class drawable {
        public static final int badge_background=0x7f08005e;
        public static final int baseline_devices_24=0x7f08005f;
        public static final int baseline_devices_white_24=0x7f080060;
        public static final int bg_circle=0x7f080061;
        public static final int bottom_divider=0x7f080062;
        public static final int button_background=0x7f08006b;
        public static final int button_barcode=0x7f08006c;
        public static final int button_default=0x7f08006d;
        public static final int button_default_normal=0x7f08006e;
        public static final int button_default_pressed=0x7f08006f;
        public static final int edit_text_selector=0x7f080089;
        public static final int eponto_sobre=0x7f08008a;
        public static final int grid_color_selector=0x7f08008d;
        public static final int ic_add_a_photo=0x7f08008e;
        public static final int ic_art_track=0x7f08008f;
        public static final int ic_aspect_ratio=0x7f080090;
        public static final int ic_autorenew=0x7f080091;
        public static final int ic_barcode=0x7f080092;
        public static final int ic_barcode_pressed=0x7f080093;
        public static final int ic_camera=0x7f080094;
        public static final int ic_delete=0x7f080095;
        public static final int ic_devices=0x7f080096;
        public static final int ic_exit_to_app=0x7f080097;
        public static final int ic_flash_auto=0x7f080098;
        public static final int ic_flash_off=0x7f080099;
        public static final int ic_flash_on=0x7f08009a;
        public static final int ic_folder=0x7f08009b;
        public static final int ic_help=0x7f08009c;
        public static final int ic_home_black_24dp=0x7f08009d;
        public static final int ic_iconepontoativo=0x7f08009e;
        public static final int ic_important_devices=0x7f08009f;
        public static final int ic_local_movies_black_24dp=0x7f0800a0;
        public static final int ic_notifications_black_24dp=0x7f0800a4;
        public static final int ic_photo_library_black_24dp=0x7f0800a5;
        public static final int ic_save=0x7f0800a6;
        public static final int ic_send=0x7f0800a7;
        public static final int ic_settings_black_24dp=0x7f0800a8;
        public static final int ic_switch_camera=0x7f0800a9;
        public static final int img_placeholder=0x7f0800aa;
        public static final int logo_asf=0x7f0800ab;
        public static final int navbackground=0x7f0800bb;
        public static final int splash=0x7f0800c9;
        public static final int splash_background=0x7f0800ca;
        public static final int text_link=0x7f0800cb;
        public static final int text_link_normal=0x7f0800cc;
        public static final int text_link_pressed=0x7f0800cd;

        private drawable() {}
    }

    public static final class id {
        public static final int action_ativo=0x7f090028;
        public static final int action_clear_notifications=0x7f090030;
        public static final int action_enviar=0x7f090034;
        public static final int action_excluir=0x7f090035;
        public static final int action_foto=0x7f090036;
        public static final int action_fotos=0x7f090037;
        public static final int action_inventario=0x7f090039;
        public static final int action_logout=0x7f09003a;
        public static final int action_mark_all_read=0x7f09003b;
        public static final int action_movimentacao=0x7f090041;
        public static final int action_salvar=0x7f090042;
        public static final int action_sincronizar=0x7f090043;
        public static final int activity_about_us=0x7f090046;
        public static final int activity_inventario=0x7f090048;
        public static final int activity_novo=0x7f090049;
        public static final int alert_mensagem=0x7f09004e;
        public static final int btnBarNumero=0x7f090057;
        public static final int btnBarSerie=0x7f090058;
        public static final int cargo=0x7f09005c;
        public static final int checkbox_inventario=0x7f090062;
        public static final int configuarNome=0x7f09006a;
        public static final int configurarCargo=0x7f09006b;
        public static final int configurarCpf=0x7f09006c;
        public static final int configurarEmpresa=0x7f09006d;
        public static final int configurarEnviar=0x7f09006e;
        public static final int configurarNRMatricula=0x7f09006f;
        public static final int configurarSenha=0x7f090070;
        public static final int configurarlogin=0x7f090071;
        public static final int containerID=0x7f090073;
        public static final int ddlAtivoAgrupamento=0x7f09007a;
        public static final int ddlSelBase2=0x7f09007b;
        public static final int ddlSelTipoMovimentacao=0x7f09007c;
        public static final int drawer_layout=0x7f090088;
        public static final int edtDataAquisicao=0x7f09008a;
        public static final int edtMarca=0x7f09008b;
        public static final int edtModelo=0x7f09008c;
        public static final int edtNomeEquipamento=0x7f09008d;
        public static final int edtNotaFiscal=0x7f09008e;
        public static final int edtObservacao=0x7f09008f;
        public static final int edtPlaca=0x7f090090;
        public static final int edtSerie=0x7f090091;
        public static final int edtTipoMovimentacaoObservacao=0x7f090092;
        public static final int emptyElement=0x7f090093;
        public static final int form_dados_usuario=0x7f0900a7;
        public static final int form_login=0x7f0900a8;
        public static final int form_usuario=0x7f0900a9;
        public static final int frame_layout=0x7f0900aa;
        public static final int graphicOverlay=0x7f0900ad;
        public static final int imageItemAtivo=0x7f0900b8;
        public static final int imageView2=0x7f0900b9;
        public static final int imagegallery=0x7f0900ba;
        public static final int imgClickTarefa=0x7f0900bb;
        public static final int imgDisplay=0x7f0900bc;
        public static final int imgFoto=0x7f0900bd;
        public static final int img_profile=0x7f0900be;
        public static final int inventarioGridView=0x7f0900c0;
        public static final int inventario_badge=0x7f0900c1;
        public static final int itemEquipamento=0x7f0900c4;
        public static final int itemErroSincronizacao=0x7f0900c5;
        public static final int itemMarca=0x7f0900c6;
        public static final int itemModelo=0x7f0900c7;
        public static final int itemNRInventario=0x7f0900c8;
        public static final int itemPlaca=0x7f0900c9;
        public static final int itemSerie=0x7f0900ca;
        public static final int itemSincronizado=0x7f0900cb;
        public static final int lbl_cargo=0x7f0900cf;
        public static final int lbl_cpf=0x7f0900d0;
        public static final int lbl_nome=0x7f0900d1;
        public static final int meusAtivosGridView=0x7f0900eb;
        public static final int nav_alertas=0x7f0900f1;
        public static final int nav_configurar=0x7f0900f2;
        public static final int nav_inventario=0x7f0900f4;
        public static final int nav_meus_ativos=0x7f0900f5;
        public static final int nav_novo=0x7f0900f6;
        public static final int nav_sair=0x7f0900f7;
        public static final int nav_sincronizar=0x7f0900f8;
        public static final int nav_sobre=0x7f0900f9;
        public static final int nav_view=0x7f0900fa;
        public static final int navigation=0x7f0900fb;
        public static final int pager=0x7f090107;
        public static final int preview=0x7f09010f;
        public static final int previewView=0x7f090110;
        public static final int root=0x7f090117;
        public static final int scanner_fragment=0x7f09011b;
        public static final int scroll=0x7f09011d;
        public static final int sobre_version=0x7f090137;
        public static final int switch_camera=0x7f090145;
        public static final int switch_flash=0x7f090146;
        public static final int take_picture=0x7f090150;
        public static final int text1inv=0x7f090152;
        public static final int text1t=0x7f090153;
        public static final int text2t=0x7f090155;
        public static final int text3t=0x7f090156;
        public static final int text4t=0x7f090157;
        public static final int text5t=0x7f090158;
        public static final int textView10=0x7f09015c;
        public static final int textView11=0x7f09015d;
        public static final int textView12=0x7f09015e;
        public static final int textView2=0x7f09015f;
        public static final int textView3=0x7f090160;
        public static final int textView6=0x7f090161;
        public static final int textView7=0x7f090162;
        public static final int textView8=0x7f090163;
        public static final int textView9=0x7f090164;
        public static final int titleFoto=0x7f09016c;
        public static final int toolbar=0x7f09016e;
        public static final int topLayout=0x7f090170;
        public static final int txtAtivoAgrupamento=0x7f090178;
        public static final int txtAtivoBase=0x7f090179;
        public static final int txtAtivoLocalTrabalho=0x7f09017a;
        public static final int txtAtivoLocalTrabalhoLegenda=0x7f09017b;
        public static final int txtDataAquisicao=0x7f09017c;
        public static final int txtListaTarefaHorario=0x7f09017d;
        public static final int txtMarca=0x7f09017e;
        public static final int txtModelo=0x7f09017f;
        public static final int txtNome=0x7f090180;
        public static final int txtNotaFiscal=0x7f090181;
        public static final int txtObservacao=0x7f090182;
        public static final int txtPlaca=0x7f090183;
        public static final int txtSerie=0x7f090184;
        public static final int txtTipoMovimentacaoDescricao=0x7f090185;
        public static final int txtsdTipoMovimentacao=0x7f090186;
        public static final int usuario=0x7f09018c;
        public static final int view_container=0x7f09018d;

        private id() {}
    }

    public static final class layout {
        public static final int activity_ativo=0x7f0c001c;
        public static final int activity_camera=0x7f0c001d;
        public static final int activity_configurar=0x7f0c001e;
        public static final int activity_foto_view=0x7f0c001f;
        public static final int activity_inventario=0x7f0c0020;
        public static final int activity_main=0x7f0c0021;
        public static final int activity_novo=0x7f0c0022;
        public static final int activity_scanner_fragment=0x7f0c0023;
        public static final int activity_sobre=0x7f0c0024;
        public static final int activity_splash_screen=0x7f0c0025;
        public static final int app_bar_main=0x7f0c0026;
        public static final int barcode_capture=0x7f0c0027;
        public static final int content_main=0x7f0c0028;
        public static final int custom_action_inventario_layout=0x7f0c0029;
        public static final int foto_gallery_layout=0x7f0c0039;
        public static final int fragment_alert=0x7f0c003a;
        public static final int fragment_ativo_dados=0x7f0c003b;
        public static final int fragment_ativo_foto=0x7f0c003c;
        public static final int fragment_ativo_list=0x7f0c003d;
        public static final int fragment_ativo_movimentacao=0x7f0c003e;
        public static final int fragment_inventario=0x7f0c003f;
        public static final int grid_inventario_layout=0x7f0c0040;
        public static final int grid_item_layout=0x7f0c0041;
        public static final int layout_fullscreen_image=0x7f0c0042;
        public static final int menu_dot=0x7f0c0056;
        public static final int nav_header_main=0x7f0c0059;

        private layout() {}
    }

    public static final class menu {
        public static final int activity_main_drawer=0x7f0d0000;
        public static final int bottom_ativo_menu=0x7f0d0001;
        public static final int main=0x7f0d0002;
        public static final int menu_camera=0x7f0d0003;
        public static final int menu_dados_ativo=0x7f0d0004;
        public static final int menu_excluir=0x7f0d0005;
        public static final int menu_foto=0x7f0d0006;
        public static final int menu_inventario=0x7f0d0007;
        public static final int notifications=0x7f0d0008;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_iconepontoativo=0x7f0e0000;
        public static final int ic_launcher=0x7f0e0001;
        public static final int ic_launcher_round=0x7f0e0002;

        private mipmap() {}
    }

    public static final class string {
        public static final int acaomovimentacao=0x7f10001b;
        public static final int action_clear_all=0x7f10001c;
        public static final int action_logout=0x7f10001d;
        public static final int action_mark_all_read=0x7f10001e;
        public static final int action_sincronizar=0x7f10001f;
        public static final int activity_title_about_us=0x7f100020;
        public static final int activity_title_privacy_policy=0x7f100021;
        public static final int app_description=0x7f100022;
        public static final int app_font=0x7f100023;
        public static final int app_name=0x7f100024;
        public static final int aspect_ratio=0x7f100026;
        public static final int ativo=0x7f100027;
        public static final int ativo_coletando_dados=0x7f100028;
        public static final int ativo_confirm_exclusao=0x7f100029;
        public static final int ativo_confirm_movimentacao_exclusao=0x7f10002a;
        public static final int ativo_enviar_sem_dados=0x7f10002b;
        public static final int ativo_erro_coletando_dados=0x7f10002c;
        public static final int ativo_exclusao_invalida=0x7f10002d;
        public static final int ativo_exclusao_movimentacao_success=0x7f10002e;
        public static final int ativo_exclusao_success=0x7f10002f;
        public static final int auto_focus=0x7f100030;
        public static final int barcode_error=0x7f100031;
        public static final int barcode_failure=0x7f100032;
        public static final int barcode_header=0x7f100033;
        public static final int barcode_success=0x7f100034;
        public static final int camera=0x7f100036;
        public static final int camera_permission_confirmation=0x7f100037;
        public static final int camera_permission_not_granted=0x7f100038;
        public static final int closeDrawer=0x7f10003b;
        public static final int configurar_btn_enviar=0x7f10004e;
        public static final int configurar_dados_usuario=0x7f10004f;
        public static final int configurar_senha=0x7f100050;
        public static final int configurar_titulo=0x7f100051;
        public static final int configurar_usuario=0x7f100052;
        public static final int confirm_sair=0x7f100053;
        public static final int confirm_sincronizar=0x7f100054;
        public static final int contato_duvidas=0x7f100055;
        public static final int contato_duvidas_email=0x7f100056;
        public static final int contato_empresa=0x7f100057;
        public static final int contato_empresa_site=0x7f100058;
        public static final int contato_fone=0x7f100059;
        public static final int contato_fone_numero=0x7f10005a;
        public static final int contato_suporte=0x7f10005b;
        public static final int contato_suporte_email=0x7f10005c;
        public static final int contato_versao=0x7f10005d;
        public static final int contato_versao_numero=0x7f10005e;
        public static final int contato_website=0x7f10005f;
        public static final int contato_website_site=0x7f100060;
        public static final int dados_ativo=0x7f100061;
        public static final int dados_ativo_agrupamento=0x7f100062;
        public static final int dados_ativo_agrupamento_selecione=0x7f100063;
        public static final int dados_ativo_aquisicao=0x7f100064;
        public static final int dados_ativo_aquisicao_hint=0x7f100065;
        public static final int dados_ativo_base=0x7f100066;
        public static final int dados_ativo_base_selecione=0x7f100067;
        public static final int dados_ativo_confirm=0x7f100068;
        public static final int dados_ativo_departamento=0x7f100069;
        public static final int dados_ativo_departamento_selecione=0x7f10006a;
        public static final int dados_ativo_enviar=0x7f10006b;
        public static final int dados_ativo_equipamento=0x7f10006c;
        public static final int dados_ativo_equipamento_hint=0x7f10006d;
        public static final int dados_ativo_foto=0x7f10006e;
        public static final int dados_ativo_inventario=0x7f10006f;
        public static final int dados_ativo_localativo=0x7f100070;
        public static final int dados_ativo_localativo_hint=0x7f100071;
        public static final int dados_ativo_localtrabalho=0x7f100072;
        public static final int dados_ativo_marca=0x7f100073;
        public static final int dados_ativo_marca_hint=0x7f100074;
        public static final int dados_ativo_modelo=0x7f100075;
        public static final int dados_ativo_modelo_hint=0x7f100076;
        public static final int dados_ativo_movimentacao_confirm=0x7f100077;
        public static final int dados_ativo_movimentacao_title=0x7f100078;
        public static final int dados_ativo_nota_fiscal=0x7f100079;
        public static final int dados_ativo_nota_fiscal_hint=0x7f10007a;
        public static final int dados_ativo_novo=0x7f10007b;
        public static final int dados_ativo_numero=0x7f10007c;
        public static final int dados_ativo_numero_hint=0x7f10007d;
        public static final int dados_ativo_observacao=0x7f10007e;
        public static final int dados_ativo_observacao_hint=0x7f10007f;
        public static final int dados_ativo_placa=0x7f100080;
        public static final int dados_ativo_placa_hint=0x7f100081;
        public static final int dados_ativo_serie=0x7f100082;
        public static final int dados_ativo_serie_hint=0x7f100083;
        public static final int dados_ativo_title=0x7f100084;
        public static final int dados_inventario_confirm=0x7f100085;
        public static final int dados_tipomovimentacao_tipo=0x7f100086;
        public static final int dados_tipomovimentacao_tipo_selecione=0x7f100087;
        public static final int default_web_client_id=0x7f100088;
        public static final int enviar=0x7f100089;
        public static final int error_campos_required=0x7f10008a;
        public static final int error_field_agrupamento_required=0x7f10008b;
        public static final int error_field_base_required=0x7f10008c;
        public static final int error_field_departamento_required=0x7f10008d;
        public static final int error_field_equipamento=0x7f10008e;
        public static final int error_field_marca=0x7f10008f;
        public static final int error_field_modelo=0x7f100090;
        public static final int error_field_nota_fiscal=0x7f100091;
        public static final int error_field_placa=0x7f100092;
        public static final int error_field_required=0x7f100093;
        public static final int error_field_serie=0x7f100094;
        public static final int error_field_tipo_movimentacao_required=0x7f100095;
        public static final int error_geral_app=0x7f100096;
        public static final int error_incorrect_password=0x7f100097;
        public static final int error_incorrect_password_confirm=0x7f100098;
        public static final int error_invalid_email=0x7f100099;
        public static final int error_invalid_password=0x7f10009a;
        public static final int error_login=0x7f10009b;
        public static final int error_save_data=0x7f10009c;
        public static final int error_save_data_agrupamento=0x7f10009d;
        public static final int error_save_image=0x7f10009e;
        public static final int error_server=0x7f10009f;
        public static final int error_server_ativo=0x7f1000a0;
        public static final int error_trocar_senha=0x7f1000a1;
        public static final int excluir=0x7f1000a2;
        public static final int firebase_database_url=0x7f1000a6;
        public static final int first_fragment_label=0x7f1000a7;
        public static final int flash_auto=0x7f1000a8;
        public static final int flash_off=0x7f1000a9;
        public static final int flash_on=0x7f1000aa;
        public static final int foto_ativo_confirm_exclusao=0x7f1000ab;
        public static final int foto_exclusao_invalida=0x7f1000ac;
        public static final int foto_exclusao_success=0x7f1000ad;
        public static final int fotos=0x7f1000ae;
        public static final int gcm_defaultSenderId=0x7f1000af;
        public static final int google_api_key=0x7f1000b0;
        public static final int google_app_id=0x7f1000b1;
        public static final int google_crash_reporting_api_key=0x7f1000b2;
        public static final int google_storage_bucket=0x7f1000b3;
        public static final int hello_blank_fragment=0x7f1000b4;
        public static final int hello_first_fragment=0x7f1000b5;
        public static final int hello_second_fragment=0x7f1000b6;
        public static final int low_storage_error=0x7f1000b8;
        public static final int nav_home=0x7f1000bc;
        public static final int nav_inventario=0x7f1000bd;
        public static final int nav_notifications=0x7f1000be;
        public static final int nav_photos=0x7f1000bf;
        public static final int nav_sair=0x7f1000c0;
        public static final int nav_settings=0x7f1000c1;
        public static final int nav_sincronizar=0x7f1000c2;
        public static final int nav_sobre=0x7f1000c3;
        public static final int navigation_drawer_close=0x7f1000c4;
        public static final int navigation_drawer_open=0x7f1000c5;
        public static final int next=0x7f1000c6;
        public static final int no_camera_permission=0x7f1000c7;
        public static final int openDrawer=0x7f1000c8;
        public static final int padrao_configurar_com_sucesso=0x7f1000c9;
        public static final int padrao_foto_lista_vazia=0x7f1000ca;
        public static final int padrao_lista_vazia=0x7f1000cb;
        public static final int padrao_processando=0x7f1000cc;
        public static final int padrao_processando_ativo_success=0x7f1000cd;
        public static final int padrao_processando_inventario_success=0x7f1000ce;
        public static final int padrao_processando_success=0x7f1000cf;
        public static final int padrao_save_success=0x7f1000d0;
        public static final int padrao_sem_conexao_internet=0x7f1000d1;
        public static final int padrao_verificar_conexao_internet=0x7f1000d2;
        public static final int permission_camera_rationale=0x7f1000d8;
        public static final int picture_erro=0x7f1000d9;
        public static final int picture_taken=0x7f1000da;
        public static final int previous=0x7f1000db;
        public static final int project_id=0x7f1000dc;
        public static final int read_barcode=0x7f1000dd;
        public static final int salvar=0x7f1000de;
        public static final int second_fragment_label=0x7f1000e0;
        public static final int sobre_contato=0x7f1000e1;
        public static final int sobre_titulo=0x7f1000e2;
        public static final int switch_camera=0x7f1000e4;
        public static final int switch_flash=0x7f1000e5;
        public static final int title_activity_barcode=0x7f1000e6;
        public static final int title_activity_camera=0x7f1000e7;
        public static final int title_activity_configurar=0x7f1000e8;
        public static final int title_activity_foto_view=0x7f1000e9;
        public static final int title_activity_inventario=0x7f1000ea;
        public static final int use_flash=0x7f1000eb;
        public static final int user_nao_configurado=0x7f1000ec;

        private string() {}
    }

    public static final class style {
        public static final int AppCompat_TelaCheia=0x7f110006;
        public static final int AppTheme=0x7f110007;
        public static final int AppTheme_AppBarOverlay=0x7f110008;
        public static final int AppTheme_NoActionBar=0x7f110009;
        public static final int AppTheme_PopupOverlay=0x7f11000a;
        public static final int AppTheme_Widget=0x7f11000b;
        public static final int AppTheme_Widget_TextView=0x7f11000c;
        public static final int ButtonDefault=0x7f1100ca;
        public static final int FullscreenActionBarStyle=0x7f1100ce;
        public static final int FullscreenTheme=0x7f1100cf;
        public static final int LabelPadraoInformativo=0x7f1100d0;
        public static final int LabelTitulo=0x7f1100d1;

        private style() {}
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=0x00000000;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0x00000001;
        public static final int[] ButtonBarContainerTheme={ R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle };

        private styleable() {}
    }

    public static final class xml {
        public static final int network_security_config=0x7f130000;

        private xml() {}
    }
}
